package cn.syraren.jg;

import cn.syraren.jg.model.Type;

import java.util.ArrayList;

/**
 * 类型改变监听器
 */
public interface TypeChangeListener {
    /**
     * 类型改变回调
     *
     * @param selectsType 所选类型
     */
    void onTypeChange(ArrayList<Type> selectsType);
}
