// Small working replacement for MPAndroidChart's Easing: only the option names the callers pass to
// animateY; the stand-in charts draw at once and do not animate.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
