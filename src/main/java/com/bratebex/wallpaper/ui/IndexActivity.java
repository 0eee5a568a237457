package com.bratebex.wallpaper.ui;

import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleIndexActivity;

/**
 * Entry activity; all behaviour comes from DefaultStyleIndexActivity.
 */
public class IndexActivity extends DefaultStyleIndexActivity {
}
