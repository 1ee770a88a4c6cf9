/*
 * Shows a collapsible three-level tree of sites inside the container view: three category nodes,
 * each holding named sites, each holding two leaf points. initData builds every node with its own
 * IconTreeItemHolder and mounts an AndroidTreeView. It also installs a click listener that does
 * all expanding and collapsing itself. Tapping a leaf shows its text in a toast and opens a
 * two-choice dialog. The tree's expansion state is saved under the "tState" key and read back in
 * onCreate.
 */
package com.valdanix.hkvideo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.valdanix.base.activity.BaseActivity;
import com.valdanix.hk302.R;
import com.valdanix.hkvideo.holder.IconTreeItemHolder;

public class CustomViewHolderActivity extends BaseActivity {

    private AndroidTreeView tView;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_hk302_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tView must exist here, yet it is assigned only in initData, so initData has to have run
        // by the time super.onCreate returns. An empty or missing saved string skips restoring.
        if (savedInstanceState != null) {
            String state = savedInstanceState.getString("tState");
            if (!TextUtils.isEmpty(state)) {
                tView.restoreState(state);
            }
        }

    }

    @Override
    protected void initData() {

        ViewGroup containerView = (ViewGroup) findViewById(R.id.container);
        findViewById(R.id.status_bar).setVisibility(View.GONE);

        // The root is level 0; its direct children are level 1, which is the level the click
        // listener treats as an accordion.
        TreeNode root = TreeNode.root();

        TreeNode myProfile = new TreeNode(new IconTreeItemHolder.IconTreeItem("中转站")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode bruce = new TreeNode(new IconTreeItemHolder.IconTreeItem("焚烧厂")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode clark = new TreeNode(new IconTreeItemHolder.IconTreeItem("填埋场")).setViewHolder(new IconTreeItemHolder(mContext));

        addProfileDataTrans(myProfile);
        addProfileDataBurn(bruce);
        addProfileData(clark);

        root.addChildren(myProfile, bruce, clark);

        // All nodes are attached to root before the tree view is created and its view added to the
        // container.
        tView = new AndroidTreeView(this, root);
        tView.setDefaultAnimation(true);
        tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        containerView.addView(tView.getView());



        tView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {

                // Level-1 nodes act as an accordion: opening one first collapses everything, so
                // opening the second category while the first is open closes the first and its
                // subtree. Deeper nodes just toggle.
                if (node.getLevel() ==1) {
                    if (!node.isExpanded()) {
                        tView.collapseAll();
                        tView.expandNode(node);
                    } else {tView.collapseNode(node);


                    }

                } else {
                    if (!node.isExpanded()) {
                        tView.expandNode(node);
                    } else {tView.collapseNode(node);


                    }
                }
                // Declared final so the dialog's click listener can index it; which is 0 or 1,
                // matching the two items.
                final String[] strs = {"实时","回放"};

                // Leaves have no children, so the expand or collapse above changes nothing visible
                // for them; only leaves get the toast and dialog.
                if (node.isLeaf()) {
                    // The instanceof check guards the cast; every node built in this class uses
                    // IconTreeItemHolder, so it passes for all of them.
                    if (node.getViewHolder() instanceof IconTreeItemHolder) {
                        IconTreeItemHolder holder = (IconTreeItemHolder) node.getViewHolder();
                        showToast(holder.item.text);
                        new AlertDialog.Builder(mContext)
                                .setTitle("请选择")
                                .setItems(strs, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showToast(strs[which]);

                                    }
                                })
                                .show();
                    }
                }
            }
        });

        // The listener already expands and collapses nodes, so automatic toggling is turned off to
        // stop each click from toggling twice.
        tView.setUseAutoToggle(false);
        // This later call overrides setDefaultAnimation(true) above, so expand and collapse end up
        // unanimated.
        tView.setDefaultAnimation(false);
    }

    /**
     * Adds four site nodes with two leaves each, added in the order first, third, fourth, second
     * label rather than creation order. The displayed order follows this final addChildren call.
     */
    private void addProfileDataTrans(TreeNode profile) {
        TreeNode facebook = new TreeNode(new IconTreeItemHolder.IconTreeItem("第一中转站")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode facebook1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("入口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode facebook2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("出口")).setViewHolder(new IconTreeItemHolder(mContext));
        facebook.addChildren(facebook1, facebook2);

        TreeNode linkedin = new TreeNode(new IconTreeItemHolder.IconTreeItem("第二中转站")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode linkedin1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("入口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode linkedin2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("出口")).setViewHolder(new IconTreeItemHolder(mContext));
        linkedin.addChildren(linkedin1, linkedin2);

        TreeNode google = new TreeNode(new IconTreeItemHolder.IconTreeItem("第三中转站")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode google1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("入口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode google2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("出口")).setViewHolder(new IconTreeItemHolder(mContext));
        google.addChildren(google1, google2);

        TreeNode twitter = new TreeNode(new IconTreeItemHolder.IconTreeItem("第四中转站")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode twitter1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("入口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode twitter2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("出口")).setViewHolder(new IconTreeItemHolder(mContext));
        twitter.addChildren(twitter1, twitter2);

        profile.addChildren(facebook, google, twitter, linkedin);
    }

    /**
     * Same shape as the station subtree: four nodes with two leaves each, added in the order 1#,
     * 3#, 4#, 2#.
     */
    private void addProfileDataBurn(TreeNode profile) {
        TreeNode facebook = new TreeNode(new IconTreeItemHolder.IconTreeItem("1#炉")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode facebook1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("投料口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode facebook2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("堆料间")).setViewHolder(new IconTreeItemHolder(mContext));
        facebook.addChildren(facebook1, facebook2);

        TreeNode linkedin = new TreeNode(new IconTreeItemHolder.IconTreeItem("2#炉")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode linkedin1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("投料口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode linkedin2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("堆料间")).setViewHolder(new IconTreeItemHolder(mContext));
        linkedin.addChildren(linkedin1, linkedin2);

        TreeNode google = new TreeNode(new IconTreeItemHolder.IconTreeItem("3#炉")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode google1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("投料口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode google2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("堆料间")).setViewHolder(new IconTreeItemHolder(mContext));
        google.addChildren(google1, google2);

        TreeNode twitter = new TreeNode(new IconTreeItemHolder.IconTreeItem("4#炉")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode twitter1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("投料口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode twitter2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("堆料间")).setViewHolder(new IconTreeItemHolder(mContext));
        twitter.addChildren(twitter1, twitter2);

        profile.addChildren(facebook, google, twitter, linkedin);
    }

    /**
     * Only one site is added here, giving this category a single child with two leaves.
     */
    private void addProfileData(TreeNode profile) {
        TreeNode twitter = new TreeNode(new IconTreeItemHolder.IconTreeItem("七子山填埋场")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode twitter1 = new TreeNode(new IconTreeItemHolder.IconTreeItem("入口")).setViewHolder(new IconTreeItemHolder(mContext));
        TreeNode twitter2 = new TreeNode(new IconTreeItemHolder.IconTreeItem("地磅")).setViewHolder(new IconTreeItemHolder(mContext));
        twitter.addChildren(twitter1, twitter2);

        profile.addChildren(twitter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes under the same key onCreate reads; tView must be non-null, since it is
        // dereferenced without a check.
        outState.putString("tState", tView.getSaveState());
    }

    @Override
    protected String getToolbarTite() {
        // Override supplying the toolbar title text to the base activity.
        return "视频列表";
    }



}
