package androidx.databinding;

/**
 * The mapper DataBindingUtil creates. The runtime leaves this class to the app: it merges the
 * app module's mapper, and through it the base adapters mapper it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evlevan.rapmaker.DataBinderMapperImpl());
  }
}
