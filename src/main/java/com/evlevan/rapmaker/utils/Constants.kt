/*
 * Holds shared keys and codes: intent extras, activity request codes, preference keys, fragment
 * argument keys, adapter view types and product identifiers.
 */
package com.evlevan.rapmaker.utils

const val EXTRA_PROJECT_EXPORT_ID_KEY = "project_export_id"
const val EXTRA_PROJECT_ID_KEY = "project_id"
const val EXTRA_TYPEBEAT_ID_KEY = "typebeat_id"
const val EXTRA_PROJECT_EXPORT_PATH_KEY = "project_export_path"
const val EXTRA_FILE_PATH_KEY = "filePath"
const val EXTRA_PUSH_INTENT = "push_intent"
const val EXTRA_STORE_PRODUCT_ID_FOCUS_KEY = "product_id_to_focus"

const val NUM_BARS_PER_SCREEN = 8
const val NUM_STEMS_CHANNEL = 4
/**
 * The request codes all have distinct values, so activity results can be told apart.
 */
const val REQUEST_PERMISSIONS = 1111
const val GET_TYPEBEAT_REQUEST_CODE = 101
const val REQUEST_PICK_IMAGE = 102
const val REQUEST_TAKE_PICTURE = 103
const val IMPORT_BACKTRACK_REQUEST_CODE = 104

/**
 * Has the same string as EXTRA_PROJECT_ID_KEY, but it is used as a preference key, which is a
 * separate namespace.
 */
const val PREF_PROJECT_ID = "project_id"
const val PREF_ARTIST_NAME = "artist_name"
const val PREF_DIRECT_MONITOR = "direct_monitor"
const val PREF_RECORDING_GATE = "recording_gate"
const val PREF_RECORDING_GAIN = "recording_gain"
const val FRAGMENT_ARG_TITLE_KEY = "title_key"
const val FRAGMENT_ARG_FX_PARAMS_KEY = "fx_params"
const val FRAGMENT_ARG_FX_NAME_KEY = "fx_name"
const val FRAGMENT_ARG_FX_SWITCH_ACTIVE_KEY = "fx_switch_active"
const val PREF_TYPEBEAT_PRODUCT_ID_LOADED_KEY = "typebeat_id_loaded"

/**
 * Distinct view type ids for the content, header and footer rows of an adapter.
 */
val ADAPTER_CONTENT_TYPE = 0
val ADAPTER_HEADER_TYPE = 1
val ADAPTER_FOOTER_TYPE = 2

val OBB_TYPEBEATS_PRODUCT_IDS : Array<String> = arrayOf(
    "com.evlevan.typebeat.liltekkaloveforransom"
)

/**
 * Product ids starting with this prefix belong to user content.
 */
const val USER_PRODUCT_ID_PREFIX = "com.evlevan.rapmaker.user."

const val MAIN_OBB_PREF_KEY = "main_obb_pref"

val truc: String
    get() = "OF+r6gF"
