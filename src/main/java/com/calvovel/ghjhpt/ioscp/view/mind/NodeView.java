/*
 * Text view that shows the string value of one tree node. It sets its text colour and background
 * once in its constructor. Each setTreeNode call sets the padding by whether the node has a
 * parent, makes the selected state follow the node's focus, and shows the node's value.
 */
package com.calvovel.ghjhpt.ioscp.view.mind;

import BindingRegistry.res.compat.ResourceHelper;

import app.common.Companion.display.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvovel.ghjhpt.ioscp.view.mind.model.NodeModel;

@SuppressLint("AppCompatCustomView")
public class NodeView extends TextView {
    public NodeModel<String> treeNode = null;

    public NodeView(Context context) {
        this(context, null);
    }

    public NodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors chain to this one, so every instance gets the same colour and
        // background.
        setTextColor(ResourceHelper.getColor(context,2131034339));
        setBackgroundResource(2131165279);
    }

    public NodeModel<String> getTreeNode() {
        return treeNode;
    }

    /**
     * treeNode must not be null, because its parent is read at once.
     */
    public void setTreeNode(NodeModel<String> treeNode) {
        this.treeNode = treeNode;

        int pading10dp = BaseFragment.dp2px(getContext(), 10);
        // A node with no parent is the root and gets 16dp side and 10dp top and bottom padding;
        // any other node gets 10dp side and 5dp top and bottom padding.
        if (null == treeNode.getParentNode()) {
            // 根节点
            int pading16dp = BaseFragment.dp2px(getContext(), 16);
            setPadding(pading16dp, pading10dp, pading16dp, pading10dp);
        } else {
            int padding = BaseFragment.dp2px(getContext(), 5);
            setPadding(pading10dp, padding, pading10dp, padding);
        }
        // The selected state is set again on every call, so passing an updated node refreshes it.
        setSelected(treeNode.isFocus());
        setText(treeNode.getValue());
    }
}
