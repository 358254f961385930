package com.calvovel.ghjhpt.ioscp.view.mind;

/**
 * Description:布局管理器
 */
public interface TreeLayoutManager {

    /**
     * 矫正布局
     */
    void correctLayout(TreeView tree, NodeView item);

    /**
     * 树布局 并确定节点坐标
     */
    void onTreeLayout(TreeView tree);


    /**
     * 树布局 回传布局的最大容纳值
     */
    ViewBox onTreeLayoutCallBack();
}
