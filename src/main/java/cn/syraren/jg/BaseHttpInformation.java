/*
 * Lists the backend modules as enum constants, each with a numeric id, a relative path, a
 * description and a root-path flag, exposed through ThreeHttpInfomation. getUrlPath puts
 * SYS_ROOT's path, taken from BaseConfig, in front of each relative path.
 */
package cn.syraren.jg;

import cn.syraren.BaseConfig;

import com.pelvelor.frameWork.ThreeHttpInfomation;

public enum BaseHttpInformation implements ThreeHttpInfomation {
    USER(1, "user.php", "用户模块", false),// 用户模块
    THIRD_SAVE(-2, "third_save", "第三方登录", false),// 第三方登录
    /**
     * SYS_ROOT takes BaseConfig.SYS_ROOT, so the backend's address is set in one place.
     */
    SYS_ROOT(0, BaseConfig.SYS_ROOT, "后台服务接口根路径", true),// 后台服务接口根路径
    INDEX(2, "index.php", "首页", false),// 首页
    BBS(3, "bbs.php", "论坛", false),// 论坛
    TZ(4, "tz.php", "通知", false),// 通知
    BASE(5, "base.php", "基础", false),// 基础
    ZOU(6, "zou.php", "健步走", false),// 健步走
    DUIHUAN(7, "duihuan.php", "兑换", false),// 兑换
    BS(8, "bs.php", "闯关赛", false),// 闯关赛
    JD(9, "jd.php", "监督长", false),// 监督长
    XM(10, "xm.php", "项目", false);// 项目

    /**
     * Each constant has its own id; most are positive, with 0 for SYS_ROOT and -2 for THIRD_SAVE.
     */
    private int id;
    private String urlPath;
    private String description;
    /**
     * Only SYS_ROOT sets this to true.
     */
    private boolean isRootPath;// 是否是根路径

    private BaseHttpInformation(int id, String urlPath, String description, boolean isRootPath) {
        this.id = id;
        this.urlPath = urlPath;
        this.description = description;
        this.isRootPath = isRootPath;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public String getUrlPath() {
        // Example: INDEX gives BaseConfig.SYS_ROOT + "index.php", which is HOST + "api/index.php".
        return BaseHttpInformation.SYS_ROOT.urlPath + this.urlPath;// 所有接口的地址都在后台服务接口根路径下
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isRootPath() {
        return isRootPath;
    }

}
