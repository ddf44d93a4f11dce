// Stand-in for the Skeleton library's shown screen: hide() takes the placeholder out and gives the content back.
package com.ethanhua.skeleton;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SkeletonScreen {
    private final ViewGroup container;
    private final View placeholder;
    private final List<View> content;

    SkeletonScreen(ViewGroup container, View placeholder, List<View> content) {
        this.container = container;
        this.placeholder = placeholder;
        this.content = content;
    }

    public void hide() {
        if (placeholder.getParent() != container) {
            return;
        }
        container.removeView(placeholder);
        for (View view : content) {
            container.addView(view);
        }
    }
}
