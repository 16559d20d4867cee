/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package cn.syraren.jg;

public final class Manifest {
    public static final class permission {
        public static final String jg = "getui.permission.GetuiService.cn.syraren.jg";
        public static final String JPUSH_MESSAGE = "cn.syraren.jg.permission.JPUSH_MESSAGE";
    }
}
