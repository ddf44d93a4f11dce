// Stand-in for the Skeleton library's shown screen: a() takes the placeholder out and gives the content back.
package com.ethanhua.skeleton;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class i_2 {
    private final ViewGroup container;
    private final View placeholder;
    private final List<View> content;

    i_2(ViewGroup container, View placeholder, List<View> content) {
        this.container = container;
        this.placeholder = placeholder;
        this.content = content;
    }

    public void a() {
        if (placeholder.getParent() != container) {
            return;
        }
        container.removeView(placeholder);
        for (View view : content) {
            container.addView(view);
        }
    }
}
