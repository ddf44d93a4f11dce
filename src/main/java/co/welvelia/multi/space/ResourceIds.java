package co.welvelia.multi.space;

public final class ResourceIds {

    public static final class Styleable {
        public static final int[] cs = R.styleable.LauncherIconView;
    }
}
