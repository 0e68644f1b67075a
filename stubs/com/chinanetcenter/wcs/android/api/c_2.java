// Stand-in for the upload parameters of the WCS upload client (com.chinanetcenter.wcs), written
// from this project's calls.
package com.chinanetcenter.wcs.android.api;

/** Names the next upload: a = file name, b = key in the bucket, c = MIME type. */
public class c_2 {

    public String a;
    public String b;
    public String c;
}
