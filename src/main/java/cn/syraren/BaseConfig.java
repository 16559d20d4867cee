/*
 * Holds app-wide constants: debug and analytics switches, backend addresses and local storage
 * folders. HOST comes from the jg.host system property when it is set, and it must end with a
 * slash, because "api/" and the map page names are appended to it as they are.
 */
package cn.syraren;

import android.os.Environment;

public class BaseConfig {
    /**
     * debug模式
     */
    public static final boolean DEBUG = true;
    /**
     * 是否启用友盟
     */
    public static final boolean UMENG_ENABLE = true;
    //==================网络地址相关===================================
    /**
     * 后台地址，系统属性 jg.host 可指向另一台服务器
     */
    public static final String HOST = System.getProperty("jg.host", "https://service.example/");
    /**
     * 接口根路径
     */
    public static final String SYS_ROOT = HOST + "api/";
    /**
     * 勾圈地址
     */
    public static final String BZSXDT = HOST + "gq_map.php";
    /**
     * 采集地址
     */
    public static final String CJSXDT = HOST + "cj_map.php";
    //==================应用文件路径===================================
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mio";
    /**
     * CACHE_DIR is read from external storage once, when the class loads; these subfolder paths
     * end with a slash so a file name can be appended directly.
     */
    public static final String VIDEO_CACHE = CACHE_DIR + "/cache/video/";
    public static final String IMAGE_CACHE = CACHE_DIR + "/cache/image/";
    public static final String DOWNLOAD_FILE = CACHE_DIR + "/download/";

}
