/*
 * Callback contract for file results, with one success method and one failure method each for
 * photo upload, general upload and download. Each BASE_METHOD_ constant holds the exact name of
 * one method below, so renaming a method means changing its constant as well.
 */
package com.xiaofeng.xchat_core.file;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreFileCoreClient extends ICoreClient {


    String BASE_METHOD_ON_UPLOAD_PHOTO = "onCoreUploadPhoto";
    String BASE_METHOD_ON_UPLOAD_PHOTO_FAIL = "onCoreUploadPhotoFail";
    String BASE_METHOD_ON_UPLOAD = "onCoreUpload";
    String BASE_METHOD_ON_UPLOAD_FAIL = "onCoreUploadFail";
    String BASE_METHOD_ON_DOWNLOAD = "onCoreDownload";
    String BASE_METHOD_ON_DOWNLOAD_FAIL = "onCoreDownloadFail";

    void onCoreUploadPhoto(String path);

    void onCoreUploadPhotoFail();

    void onCoreUpload(String url);

    void onCoreUploadFail();

    void onCoreDownload();

    void onCoreDownloadFail();
}
