/*
 * Connects inflated layouts to their binding classes for Android data binding. A layout resource
 * id is first mapped through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 14.
 * getDataBinder then checks the root view's tag against that layout's expected string and
 * constructs the matching binding with the given component. getLayoutId goes the other way, from
 * tag string to resource id, and convertBrIdToString turns a BR id into its property name. The
 * lookup tables are static and filled once by static initializers, and collectDependencies hands
 * the base-adapters mapper to the framework so that the framework also consults it.
 */
package com.evlevan.rapmaker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evlevan.rapmaker.databinding.ActivityEditCustomProjectBindingImpl;
import com.evlevan.rapmaker.databinding.ActivityImportFileBindingImpl;
import com.evlevan.rapmaker.databinding.ActivityProjectExportBindingImpl;
import com.evlevan.rapmaker.databinding.ActivitySplashscreenBindingImpl;
import com.evlevan.rapmaker.databinding.CustomProjectItemBindingImpl;
import com.evlevan.rapmaker.databinding.FileItemBindingImpl;
import com.evlevan.rapmaker.databinding.FragmentCustomProjectListBindingImpl;
import com.evlevan.rapmaker.databinding.FragmentFileExplorerBindingImpl;
import com.evlevan.rapmaker.databinding.FragmentFxParametersBindingImpl;
import com.evlevan.rapmaker.databinding.FragmentMainBindingImpl;
import com.evlevan.rapmaker.databinding.FragmentProjectExportListBindingImpl;
import com.evlevan.rapmaker.databinding.FragmentTypebeatListBindingImpl;
import com.evlevan.rapmaker.databinding.ProjectExportItemBindingImpl;
import com.evlevan.rapmaker.databinding.TypebeatItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is
     * left to mean "not one of these layouts"; giving any layout 0 would make it unreachable.
     */
    private static final int LAYOUT_ACTIVITYEDITCUSTOMPROJECT = 1;
    private static final int LAYOUT_ACTIVITYIMPORTFILE = 2;
    private static final int LAYOUT_ACTIVITYPROJECTEXPORT = 3;
    private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 4;
    private static final int LAYOUT_CUSTOMPROJECTITEM = 5;
    private static final int LAYOUT_FILEITEM = 6;
    private static final int LAYOUT_FRAGMENTCUSTOMPROJECTLIST = 7;
    private static final int LAYOUT_FRAGMENTFILEEXPLORER = 8;
    private static final int LAYOUT_FRAGMENTFXPARAMETERS = 9;
    private static final int LAYOUT_FRAGMENTMAIN = 10;
    private static final int LAYOUT_FRAGMENTPROJECTEXPORTLIST = 11;
    private static final int LAYOUT_FRAGMENTTYPEBEATLIST = 12;
    private static final int LAYOUT_PROJECTEXPORTITEM = 13;
    private static final int LAYOUT_TYPEBEATITEM = 14;
    /**
     * Keyed by R.layout resource id, with the local LAYOUT_ constant as value; the initial
     * capacity of 14 matches the fourteen entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_custom_project, LAYOUT_ACTIVITYEDITCUSTOMPROJECT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_import_file, LAYOUT_ACTIVITYIMPORTFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_project_export, LAYOUT_ACTIVITYPROJECTEXPORT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splashscreen, LAYOUT_ACTIVITYSPLASHSCREEN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_project_item, LAYOUT_CUSTOMPROJECTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.file_item, LAYOUT_FILEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_project_list, LAYOUT_FRAGMENTCUSTOMPROJECTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_file_explorer, LAYOUT_FRAGMENTFILEEXPLORER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fx_parameters, LAYOUT_FRAGMENTFXPARAMETERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_project_export_list, LAYOUT_FRAGMENTPROJECTEXPORTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_typebeat_list, LAYOUT_FRAGMENTTYPEBEATLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.project_export_item, LAYOUT_PROJECTEXPORTITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.typebeat_item, LAYOUT_TYPEBEATITEM);
    }

    /**
     * Builds the binding for a layout with a single root view, and returns null when layoutId is
     * not one of the fourteen layouts in the table.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent,
            View view,
            int layoutId) {
        // An id missing from the table, such as a layout not listed below, reads as 0 and falls
        // straight through to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag must equal this layout's string. A missing tag throws
            // RuntimeException and a different tag throws IllegalArgumentException, so a view from
            // another layout never gets the wrong binding class.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: R.layout.fragment_main maps to 10, and a tag of "layout/fragment_main_0"
            // then yields a new FragmentMainBindingImpl built on this view.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYEDITCUSTOMPROJECT: {
                    if ("layout/activity_edit_custom_project_0".equals(tag)) {
                        return new ActivityEditCustomProjectBindingImpl(mBindingComponent, view);
                    }
                    // Throwing here, rather than returning null, makes a layout whose root tag
                    // differs fail when it is bound instead of quietly lacking a binding.
                    throw new IllegalArgumentException("The tag for activity_edit_custom_project is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYIMPORTFILE: {
                    if ("layout/activity_import_file_0".equals(tag)) {
                        return new ActivityImportFileBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_import_file is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPROJECTEXPORT: {
                    if ("layout/activity_project_export_0".equals(tag)) {
                        return new ActivityProjectExportBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_project_export is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYSPLASHSCREEN: {
                    if ("layout/activity_splashscreen_0".equals(tag)) {
                        return new ActivitySplashscreenBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splashscreen is invalid. Received: " + tag);
                }
                case LAYOUT_CUSTOMPROJECTITEM: {
                    if ("layout/custom_project_item_0".equals(tag)) {
                        return new CustomProjectItemBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_project_item is invalid. Received: " + tag);
                }
                case LAYOUT_FILEITEM: {
                    if ("layout/file_item_0".equals(tag)) {
                        return new FileItemBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for file_item is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCUSTOMPROJECTLIST: {
                    if ("layout/fragment_custom_project_list_0".equals(tag)) {
                        return new FragmentCustomProjectListBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_custom_project_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFILEEXPLORER: {
                    if ("layout/fragment_file_explorer_0".equals(tag)) {
                        return new FragmentFileExplorerBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_file_explorer is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTFXPARAMETERS: {
                    if ("layout/fragment_fx_parameters_0".equals(tag)) {
                        return new FragmentFxParametersBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_fx_parameters is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMAIN: {
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new FragmentMainBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROJECTEXPORTLIST: {
                    if ("layout/fragment_project_export_list_0".equals(tag)) {
                        return new FragmentProjectExportListBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_project_export_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTTYPEBEATLIST: {
                    if ("layout/fragment_typebeat_list_0".equals(tag)) {
                        return new FragmentTypebeatListBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_typebeat_list is invalid. Received: " + tag);
                }
                case LAYOUT_PROJECTEXPORTITEM: {
                    if ("layout/project_export_item_0".equals(tag)) {
                        return new ProjectExportItemBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for project_export_item is invalid. Received: " + tag);
                }
                case LAYOUT_TYPEBEATITEM: {
                    if ("layout/typebeat_item_0".equals(tag)) {
                        return new TypebeatItemBindingImpl(mBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for typebeat_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids not in the table, because every case of the switch either returns a
        // binding or throws.
        return null;
    }

    /**
     * Overload for bindings over several root views. It returns null for a null or empty array.
     * For any other input it returns null too, after checking that the first view of a listed
     * layout carries a tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mBindingComponent,
            View[] views,
            int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only views[0] is inspected; a listed layout whose first view has no tag throws
            // before the null return.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Maps a root tag string back to its layout resource id through InnerLayoutIdLookup. For
     * example "layout/file_item_0" gives R.layout.file_item, while both null and unknown tags give
     * 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A missing key comes back as a null Integer, and unboxing that would throw, so it is
        // turned into 0 first.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the property name for a BR id, for example 20 gives "sessionModel". SparseArray.get
     * gives null for any id outside 0 to 24.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns the other mappers the framework should also consult. Here that is only the data
     * binding library's base-adapters mapper, in a list sized for that one entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Each key equals the matching BR constant, so this table must stay one for one with BR; the
     * capacity of 25 covers ids 0 through 24. It sits in a nested class, so the JVM fills it on
     * the first call to convertBrIdToString, not when the mapper class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(25);
        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "artworkPath");
            sKeys.put(2, "clickCallback");
            sKeys.put(3, "customTypebeat");
            sKeys.put(4, "defaultArtist");
            sKeys.put(5, "editModel");
            sKeys.put(6, "enableFx");
            sKeys.put(7, "file");
            sKeys.put(8, "hasUserSubscribed");
            sKeys.put(9, "isDraft");
            sKeys.put(10, "isEmpty");
            sKeys.put(11, "isInstalling");
            sKeys.put(12, "isLoading");
            sKeys.put(13, "loadedProductID");
            sKeys.put(14, "muteClickCallback");
            sKeys.put(15, "projectExport");
            sKeys.put(16, "projectExportModel");
            sKeys.put(17, "rewardedProductID");
            sKeys.put(18, "rootNoteStr");
            sKeys.put(19, "scaleNotStr");
            sKeys.put(20, "sessionModel");
            sKeys.put(21, "shouldDownload");
            sKeys.put(22, "storagePermissionNotGrantedAndNeedRationale");
            sKeys.put(23, "typeBeatRef");
            sKeys.put(24, "viewHolder");
        }
    }

    /**
     * Holds the reverse direction of INTERNAL_LAYOUT_ID_LOOKUP for the same fourteen layouts, from
     * tag string to R.layout id. A layout added to one table but not the other could be bound but
     * not found by tag, or the reverse.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);
        static {
            sKeys.put("layout/activity_edit_custom_project_0", com.evlevan.rapmaker.R.layout.activity_edit_custom_project);
            sKeys.put("layout/activity_import_file_0", com.evlevan.rapmaker.R.layout.activity_import_file);
            sKeys.put("layout/activity_project_export_0", com.evlevan.rapmaker.R.layout.activity_project_export);
            sKeys.put("layout/activity_splashscreen_0", com.evlevan.rapmaker.R.layout.activity_splashscreen);
            sKeys.put("layout/custom_project_item_0", com.evlevan.rapmaker.R.layout.custom_project_item);
            sKeys.put("layout/file_item_0", com.evlevan.rapmaker.R.layout.file_item);
            sKeys.put("layout/fragment_custom_project_list_0", com.evlevan.rapmaker.R.layout.fragment_custom_project_list);
            sKeys.put("layout/fragment_file_explorer_0", com.evlevan.rapmaker.R.layout.fragment_file_explorer);
            sKeys.put("layout/fragment_fx_parameters_0", com.evlevan.rapmaker.R.layout.fragment_fx_parameters);
            sKeys.put("layout/fragment_main_0", com.evlevan.rapmaker.R.layout.fragment_main);
            sKeys.put("layout/fragment_project_export_list_0", com.evlevan.rapmaker.R.layout.fragment_project_export_list);
            sKeys.put("layout/fragment_typebeat_list_0", com.evlevan.rapmaker.R.layout.fragment_typebeat_list);
            sKeys.put("layout/project_export_item_0", com.evlevan.rapmaker.R.layout.project_export_item);
            sKeys.put("layout/typebeat_item_0", com.evlevan.rapmaker.R.layout.typebeat_item);
        }
    }
}
