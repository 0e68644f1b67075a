// Stand-in for com.cj.lib.app.common.CommonVideoActivity, the base activity of the video-chat
// library module (com.cj.lib, not served): a plain AppCompatActivity.
package com.cj.lib.app.common;

import androidx.appcompat.app.AppCompatActivity;

public class CommonVideoActivity extends AppCompatActivity {
}
