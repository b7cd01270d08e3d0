/*
 * Gives each bindable property name a small integer id, running from 0 to 24 without gaps. The
 * name lookup in DataBinderMapperImpl maps these same numbers back to these names, so both lists
 * must change together whenever a property is added, removed or renumbered. Otherwise an id would
 * resolve to the wrong name or to none.
 */
package com.evlevan.rapmaker;

public class BR {
    /**
     * The data binding library uses id 0 to signal that every property of an observable object
     * changed, rather than one named property.
     */
    public static final int _all = 0;
    public static final int artworkPath = 1;
    public static final int clickCallback = 2;
    public static final int customTypebeat = 3;
    public static final int defaultArtist = 4;
    public static final int editModel = 5;
    public static final int enableFx = 6;
    public static final int file = 7;
    public static final int hasUserSubscribed = 8;
    public static final int isDraft = 9;
    public static final int isEmpty = 10;
    public static final int isInstalling = 11;
    public static final int isLoading = 12;
    public static final int loadedProductID = 13;
    public static final int muteClickCallback = 14;
    public static final int projectExport = 15;
    public static final int projectExportModel = 16;
    public static final int rewardedProductID = 17;
    public static final int rootNoteStr = 18;
    public static final int scaleNotStr = 19;
    public static final int sessionModel = 20;
    public static final int shouldDownload = 21;
    public static final int storagePermissionNotGrantedAndNeedRationale = 22;
    public static final int typeBeatRef = 23;
    public static final int viewHolder = 24;
}
