// Stand-in for the upload parameters (ParamsConf) of the WCS upload client (com.chinanetcenter.wcs),
// written from this project's calls.
package com.chinanetcenter.wcs.android.api;

/** Names the next upload: its file name, its key in the bucket and its MIME type. */
public class ParamsConf {

    public String fileName;
    public String keyName;
    public String mimeType;
}
