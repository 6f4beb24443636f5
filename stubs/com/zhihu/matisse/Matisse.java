package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for Matisse's result readers: the picked items' Uris and file paths, carried in the
 * result Intent under EXTRA_RESULT_SELECTION (a Uri list) and EXTRA_RESULT_SELECTION_PATH (a
 * String list).
 */
public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }
}
