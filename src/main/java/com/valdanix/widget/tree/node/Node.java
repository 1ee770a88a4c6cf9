/*
 * Generic tree node for RecyclerView trees, stored through xUtils, where only the @Column fields
 * map to the "Node" table and id is the key. Callers link the parent and children references, and
 * level, root checks and leaf state are derived from those links. setExpand cascades a collapse
 * down the subtree, and containsKey searches names recursively. compareTo puts folders before
 * leaves and orders leaves by online rank. The bean field carries a payload of type B.
 */
package com.valdanix.widget.tree.node;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valdanix.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * node节点
 */
@Table(name = "Node")
public class Node<B> implements Cloneable ,Comparable<Node>, Serializable {
    /**
     * Primary key of the table row.
     */
    @Column(isId = true, name = "id")
    private String id;
    /**
     * Parent id that isFirstNode and isRootNode compare as a string, without using the parent
     * reference.
     */
    @Column(name = "pId")
    private String pId;//父id
    @Column(name = "name")
    private String name;

    /**
     * 树的层级
     */
    private int level;
    /**
     * 是否展开
     */
    private boolean isExpand = false;
    /**
     * 图标
     */
    private int icon = -1;
    /**
     * 父节点
     */
    private Node parent;
    /**
     * 字节点
     */
    private List<Node> children = new ArrayList<>();

    /**
     * 是否是最后一个节点 没有子节点 则为 leaf
     */
    @Column(name = "leaf")
    private boolean leaf;
    /**
     * Check state, not stored in the table; PersonTreeAdapter reads it to set the row checkbox.
     */
    private boolean isChecked;
    /**
     * 在线状态
     */
    public boolean isOnline;


    /**
     * 展示图标
     */
    private int showIcon = -1;

    /**
     * 类
     */
    public B bean;
    /**
     * 职务name
     */
    private String partyPostName;

    /**
     * 电话列表
     */
    private String phone;
    //短信号 电话
    private String officeTel;

    @Column(name = "driver")
    private String driver;
    private String staffId;

    /**
     * Second online flag; among leaves, compareTo ranks it below isOnline.
     */
    private boolean isPorkOnline;//部门人员是否在线


    /**
     * 车辆contacts 属性
     */
    @Column(name = "photoId")
    public String photoId;

    @Column(name = "beenDeleted")
    public int beenDeleted;

    @Column(name = "nodeType")
    public String nodeType;

    @Column(name = "portrait")
    private String portrait;

    @Column(name = "carBreedName")
    public String carBreedName;

    @Column(name = "carBreedId")
    public String carBreedId;

    public String carType;

    @Column(name = "imToken")
    public String imToken;

    public Node() {
    }

    /**
     * The arguments here are id, pId, name, while the organisation, person and car constructors
     * take name before pId.
     */
    public Node(String id, String pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    /**
     * 机构
     *
     * @param id
     * @param name
     * @param pId
     * @param nodeType
     * @param beenDeleted
     */
    public Node(String id, String name, String pId, String nodeType, int beenDeleted) {
        // Chosen over the person constructor only because the last argument is an int; pId is the
        // third argument here.
        this.id = id;
        this.name = name;
        this.pId = pId;
        this.nodeType = nodeType;
        this.beenDeleted = beenDeleted;
    }

    /**
     * 人员
     *
     * @param id
     * @param name
     * @param portrait
     * @param token
     * @param pId
     */
    public Node(String id, String name, String portrait, String token, String pId) {
        // Five String arguments select this overload; pId comes last, after the token.
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.portrait = portrait;
        this.imToken = token;
    }

    /**
     * 车辆
     *
     * @param id
     * @param name
     * @param pId
     * @param nodeType
     * @param imToken
     * @param beenDeleted
     */
    public Node(String id, String name, String pId, String imToken, String photoId, String nodeType, boolean isLeaf, int beenDeleted) {
        // Also sets the leaf flag, which isLeaf() combines with the children count.
        this.id = id;
        this.name = name;
        this.pId = pId;
        this.imToken = imToken;
        this.photoId = photoId;
        this.nodeType = nodeType;
        this.leaf = isLeaf;
        this.beenDeleted = beenDeleted;
    }

    public Node(String id, String pId, String name, boolean leaf) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.leaf = leaf;
    }

    public Node(String id, String pId, String name, boolean leaf, boolean isOnline) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.leaf = leaf;
        this.isOnline = isOnline;

    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean isPorkOnline() {
        return isPorkOnline;
    }

    public void setPorkOnline(boolean porkOnline) {
        isPorkOnline = porkOnline;
    }

    @Override
    public String toString() {
        return name + " id=" + id + " isLeaf=" + isLeaf();
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }


    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChildren(List<Node> children) {
        this.children = children;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }


    public int getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(int showIcon) {
        this.showIcon = showIcon;
    }



    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public String getPhone() {
        // Joins the labelled mobile and short numbers, with three spaces after the mobile part.
        // Phone "123" alone therefore ends in three spaces, and when both numbers are empty the
        // result is "".
        StringBuilder builder = new StringBuilder();

        if (!StringUtils.isEmptyWithNull(this.phone)) {
            builder.append("手机:" + this.phone).append("   ");
        }
        if (!StringUtils.isEmptyWithNull(this.officeTel)) {
            builder.append("短讯号:" + this.officeTel);
        }
        return builder.length() > 0 ? builder.toString() : "";
    }

    /**
     * The raw mobile number, without a label.
     */
    public String getTel() {
        return this.phone;
    }

    /**
     * Same labels as getPhone, but as separate entries; returns null, not an empty array, when
     * both numbers are empty.
     */
    public String[] getPhoneList() {
        List<String> phones = new ArrayList<>();

        if (!StringUtils.isEmptyWithNull(this.phone)) {
            phones.add("手机:" + this.phone);
        }
        if (!StringUtils.isEmptyWithNull(this.officeTel)) {
            phones.add("短讯号:" + this.officeTel);
        }
        return phones != null && phones.size() > 0 ? phones.toArray(new String[phones.size()]) : null;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getPartyPostName() {
        return partyPostName;
    }

    public void setPartyPostName(String partyPostName) {
        this.partyPostName = partyPostName;
    }

    public String getPhotoId() {
        return photoId;
    }

    /**
     * 是否为跟节点
     *
     * @return
     */
    public boolean isRoot() {
        // True when no parent reference is linked, whatever pId holds.
        return parent == null;
    }

    /**
     * 第一层节点
     *
     * @return
     */
    public boolean isFirstNode() {
        // Accepts both parent codes "0" and "-1"; TextUtils.equals returns false for a null pId
        // and does not throw.
        return TextUtils.equals(this.getpId(), "0") || TextUtils.equals(this.getpId(), "-1");
    }

    public boolean isRootNode() {
        return TextUtils.equals(this.pId, "-1");
    }

    /**
     * 判断父节点是否展开
     *
     * @return
     */
    public boolean isParentExpand() {
        // A node without a parent returns false, so a root never counts as sitting under an
        // expanded parent.
        if (parent == null)
            return false;
        return parent.isExpand();
    }

    /**
     * 是否是叶子界点
     *
     * @return
     */
    public boolean isLeaf() {
        // A node flagged as leaf stops being one once a child is added, and a node not flagged as
        // leaf is never one, even without children.
        return leaf && children.size() == 0;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    /**
     * 获取level
     *
     * @return
     */
    public int getLevel() {
        // Depth comes from the parent links: a root is 0 and its child is 1. The value stored by
        // setLevel is not read here.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * 设置展开
     *
     * @param isExpand
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // A collapse cascades to every descendant, but an expand touches only this node, so a
        // reopened folder shows its subfolders still collapsed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(isExpand);
            }
        }
    }

    /**
     * 关键字查询
     * 匹配优化
     *
     * @param key
     * @return
     */
    public boolean containsKey(String key) {
        boolean isdep = false;
        // Matches on this node's name, or else on the first matching descendant, where the loop
        // stops. An empty key matches every node, because String.contains("") is true.
        if (!this.name.contains(key)) {
            int flag = 0;
            if (this.children != null && this.children.size() > 0) {
                for (Node n : this.children) {
                    if (n.containsKey(key)) {
                        flag++;
                        break;
                    }
                }
                if (flag > 0) {
                    isdep = true;
                }
            }
        } else {
            isdep = true;
        }
        return isdep;
    }

    public String getCarBreedId() {
        return carBreedId;
    }

    public void setCarBreedId(String carBreedId) {
        this.carBreedId = carBreedId;
    }

    public String getCarBreedName() {
        return carBreedName;
    }

    public void setCarBreedName(String carBreedName) {
        this.carBreedName = carBreedName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Shallow copy: the clone shares its children list, parent and bean with the original.
            o = (Node) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Null only if super.clone throws, which implementing Cloneable prevents.
        return o;
    }

    public B getBean() {
        return bean;
    }

    public void setBean(B bean) {
        this.bean = bean;
    }

    @Override
    public int compareTo(@NonNull Node node) {
        //非叶子节点在前，叶子节点在后；叶子节点按在线状态排序
        int result = 0;
        // Folders sort before leaves (1 and -1), and two folders compare as equal.
        if (isLeaf() && !node.isLeaf()) {
            //本节点为叶子节点
            result = 1;
        } else if (!isLeaf() && node.isLeaf()) {
            result = -1;
        } else if (isLeaf() && node.isLeaf()) {
            // Leaf rank is 1 for online, 2 for isPorkOnline only and 3 for neither. An online leaf
            // against an isPorkOnline leaf gives 1 - 2 = -1, so the online one sorts first.
            int a = 3;
            int b = 3;
            if (isOnline) {
                a = 1;
            } else if (isPorkOnline) {
                a = 2;
            }
            if (node.isOnline) {
                b = 1;
            } else if (node.isPorkOnline) {
                b = 2;
            }
            result = a - b;
        }


        return result;
    }

}
