// Stand-in for the Skeleton library: shows a placeholder layout in a container in place of its content.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Skeleton {
    private final ViewGroup container;
    private int layoutRes;

    private Skeleton(ViewGroup container) {
        this.container = container;
    }

    public static Skeleton bind(ViewGroup container) {
        return new Skeleton(container);
    }

    public Skeleton load(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * The flag is ignored in this stub, whereas the Skeleton library animates a shimmer over the
     * placeholder when it is true.
     */
    public Skeleton shimmer(boolean shimmer) {
        return this;
    }

    public SkeletonScreen show() {
        List<View> content = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            content.add(container.getChildAt(i));
        }
        container.removeAllViews();
        View placeholder = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        container.addView(placeholder);
        return new SkeletonScreen(container, placeholder, content);
    }
}
