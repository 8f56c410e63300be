/*
 * Empty open base type for the ParamData, FileListData and MediaFileData holders.
 */
package com.galsatro.g48t.bean

open class BaseDownloadData {
}
