/*
 * Base type for the project export list item. It exposes the item's five views as final fields and
 * two bindable variables: the export entity and the click callback. Every static inflate or bind
 * overload ends in ViewDataBinding.inflateInternal or bind with R.layout.project_export_item. The
 * overloads that take no component supply DataBindingUtil's default component. The setters are
 * abstract, so a subclass such as ProjectExportItemBindingImpl decides how a change reaches the
 * views.
 */
package com.evlevan.rapmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.evlevan.rapmaker.R;
import com.evlevan.rapmaker.binding.ProjectExportCallback;
import com.evlevan.rapmaker.database.entities.ProjectExportEntity;

public abstract class ProjectExportItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView exportArtwork;

  @NonNull
  public final RelativeTimeTextView exportRelativeTime;

  @NonNull
  public final TextView exportTrackInfos;

  @NonNull
  public final TextView exportTrackNameValue;

  @NonNull
  public final ImageButton menuBtn;

  /**
   * Read by the subclass when it binds views and when it handles clicks. The getters return these
   * fields as they are.
   */
  @Bindable
  protected ProjectExportEntity mProjectExport;

  @Bindable
  protected ProjectExportCallback mClickCallback;

  /**
   * Receives views that the subclass has already located in the inflated layout. The parameters
   * are matched by position, so their order must follow the declaration order.
   */
  protected ProjectExportItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView exportArtwork, RelativeTimeTextView exportRelativeTime, TextView exportTrackInfos,
      TextView exportTrackNameValue, ImageButton menuBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exportArtwork = exportArtwork;
    this.exportRelativeTime = exportRelativeTime;
    this.exportTrackInfos = exportTrackInfos;
    this.exportTrackNameValue = exportTrackNameValue;
    this.menuBtn = menuBtn;
  }

  /**
   * Left abstract so that the implementation can mark its dirty bits and request a rebind along
   * with storing the value.
   */
  public abstract void setProjectExport(@Nullable ProjectExportEntity projectExport);

  @Nullable
  public ProjectExportEntity getProjectExport() {
    return mProjectExport;
  }

  public abstract void setClickCallback(@Nullable ProjectExportCallback clickCallback);

  @Nullable
  public ProjectExportCallback getClickCallback() {
    return mClickCallback;
  }

  @NonNull
  public static ProjectExportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProjectExportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on this layout id resolving to a binding of this type.
    return (ProjectExportItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.project_export_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProjectExportItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProjectExportItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters are not
    // resolved against a parent.
    return (ProjectExportItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.project_export_item, null, false, component);
  }

  public static ProjectExportItemBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProjectExportItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the view is bound to this layout's binding.
    return (ProjectExportItemBinding)bind(component, view, R.layout.project_export_item);
  }
}
