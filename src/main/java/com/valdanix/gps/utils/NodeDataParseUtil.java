/*
 * Builds the car tree's node list from the local xUtils database, given company ids, three status
 * flags, a car breed id and search text. With companies chosen it keeps those company nodes plus
 * nodes directly under them; without, it reads from the whole table. When all statuses are on, car
 * nodes are loaded without looking at the id lists; otherwise only ids found in the enabled lists
 * are loaded. The result then gets online flags and icons from the id lists and, last, a name
 * search on leaves.
 */
package com.valdanix.gps.utils;

import com.valdanix.base.activity.CnBaseApplication;
import com.valdanix.common.utils.StringUtils;
import com.valdanix.gps.R;
import com.valdanix.widget.tree.node.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

public class NodeDataParseUtil {
    /**
     * companyIds and the three id lists may be null or empty; carBreedId and filter may be null or
     * empty to skip their filters.
     */
    public static List<Node> getFilterData(List<String> companyIds, String filter, String carBreedId, boolean driveOnline, boolean stopOnline, boolean offLine, List<String> onlineIds, List<String> stopOnlineIds, List<String> offLineIds) {
        try {
            List<Node> carTreeData = new ArrayList<>();
            List<Node> treeData = null;
            List<Node> orgNode = null;
            List<String> orgNodeIds = new ArrayList<>();
            Map<String, Node> nodeIdMap = new HashMap<>();
            if (companyIds != null && companyIds.size() > 0) {
                try {
                    // On a database error the finally block turns a null result into an empty
                    // list, so later steps still run with no companies.
                    orgNode = CnBaseApplication.mDbManager.selector(Node.class).where("id", "in", companyIds).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    if (orgNode == null) orgNode = new ArrayList<>();
                    for (Node node : orgNode) orgNodeIds.add(node.getId());
                }
                try {
                    // All statuses on: every nodeType-null node whose pId is one of the chosen
                    // companies. Only direct children match, since the query tests pId alone.
                    if (driveOnline && stopOnline && offLine) treeData = CnBaseApplication.mDbManager.selector(Node.class).where("pId", "in", orgNodeIds).and("nodeType", "=", null).findAll();
                    else {
                        // Each enabled status adds the nodes under the chosen companies whose ids
                        // are in its list; a status with a null or empty list adds nothing.
                        treeData = new ArrayList<>();
                        if (driveOnline && onlineIds != null && onlineIds.size() > 0) {
                            List<Node> ons = CnBaseApplication.mDbManager.selector(Node.class).where("pId", "in", orgNodeIds).and("id", "in", onlineIds).findAll();
                            if (ons != null) treeData.addAll(ons);
                        }
                        if (stopOnline && stopOnlineIds != null && stopOnlineIds.size() > 0) {
                            List<Node> ons = CnBaseApplication.mDbManager.selector(Node.class).where("pId", "in", orgNodeIds).and("id", "in", stopOnlineIds).findAll();
                            if (ons != null) treeData.addAll(ons);
                        }
                        if (offLine && offLineIds != null && offLineIds.size() > 0) {
                            List<Node> offs = CnBaseApplication.mDbManager.selector(Node.class).where("pId", "in", orgNodeIds).and("id", "in", offLineIds).findAll();
                            if (offs != null) treeData.addAll(offs);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    // A failed query leaves treeData null or partly filled; null becomes empty so
                    // the breed filter can iterate.
                    if (treeData == null) treeData = new ArrayList<>();
                }
                // Company nodes are always kept; child nodes pass only if their carBreedId equals
                // carBreedId, e.g. with "x" a node of breed "y" is dropped.
                carTreeData.addAll(orgNode);
                if (StringUtils.isNotEmptyWithNull(carBreedId))
                    for (Node node : treeData) {
                        if (carBreedId.equals(node.getCarBreedId()))
                            carTreeData.add(node);
                    }
                else carTreeData.addAll(treeData);
            } else {
                try {
                    // With no company chosen and all statuses on, the whole car tree is loaded
                    // (car-tree nodes only: synced staff and departments carry a nodeType).
                    if (driveOnline && stopOnline && offLine) treeData = CnBaseApplication.mDbManager.selector(Node.class).where("nodeType", "=", null).findAll();
                    else {
                        treeData = new ArrayList<>();
                        // Non-leaf nodeType-null nodes are added first, so the organisation levels
                        // stay in the result even when few or no cars match the status lists.
                        List<Node> orgList = CnBaseApplication.mDbManager.selector(Node.class).where("leaf", "=", false).and("nodeType", "=", null).findAll();
                        if (orgList != null && orgList.size() > 0) treeData.addAll(orgList);
                        if (driveOnline && onlineIds != null && onlineIds.size() > 0) {
                            // These queries do not test nodeType or pId, so any node with a listed
                            // id is added.
                            List<Node> ons = CnBaseApplication.mDbManager.selector(Node.class).where("id", "in", onlineIds).findAll();
                            if (ons != null) treeData.addAll(ons);
                        }
                        if (stopOnline && stopOnlineIds != null && stopOnlineIds.size() > 0) {
                            List<Node> ons = CnBaseApplication.mDbManager.selector(Node.class).where("id", "in", stopOnlineIds).findAll();
                            if (ons != null) treeData.addAll(ons);
                        }
                        if (offLine && offLineIds != null && offLineIds.size() > 0) {
                            List<Node> offs = CnBaseApplication.mDbManager.selector(Node.class).where("id", "in", offLineIds).findAll();
                            if (offs != null) treeData.addAll(offs);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                } finally {
                    if (treeData == null) treeData = new ArrayList<>();
                }
                if (StringUtils.isNotEmptyWithNull(carBreedId))
                    for (Node node : treeData) {
                        // Non-leaf nodes always pass the breed filter here, unlike the company
                        // branch where only the chosen company nodes bypass it.
                        if (!node.isLeaf() || carBreedId.equals(node.getCarBreedId()))
                            carTreeData.add(node);
                    }
                else carTreeData.addAll(treeData);
            }
            // Every node is indexed by id and reset to offline with the outline icon before the id
            // lists are applied.
            for (Node node : carTreeData) {
                nodeIdMap.put(node.getId(), node);
                node.setOnline(false);
                node.setShowIcon(R.mipmap.ic_gps_m_car_tree_outline);
            }
            // Ids missing from the result are skipped.
            if (onlineIds != null && onlineIds.size() > 0) {
                for (String id : onlineIds) {
                    if (nodeIdMap.containsKey(id)) {
                        Node node = nodeIdMap.get(id);
                        node.setOnline(true);
                        node.setShowIcon(R.mipmap.ic_gps_m_car_tree_online);
                    }
                }
            }
            // A node listed in both onlineIds and stopOnlineIds keeps online true but ends with
            // the stop icon, because this pass runs second.
            if (stopOnlineIds != null && stopOnlineIds.size() > 0) {
                for (String id : stopOnlineIds) {
                    if (nodeIdMap.containsKey(id)) {
                        Node node = nodeIdMap.get(id);
                        node.setPorkOnline(true);
                        node.setShowIcon(R.mipmap.ic_gps_m_car_tree_stopline);
                    }
                }
            }
            // Search keeps every non-leaf node and the leaves whose name contains the text
            // case-sensitively, e.g. "A1" keeps leaf "A12" but not "a12".
            if (!StringUtils.isEmptyWithNull(filter)) {
                ArrayList<Node> filterNode = new ArrayList<>();
                for (Node node : carTreeData) {
                    if (!node.isLeaf()) {
                        filterNode.add(node);
                    } else {
                        if (node.getName().contains(filter))
                            filterNode.add(node);
                    }
                }
                carTreeData = filterNode;
            }
            return carTreeData;
        } catch (Exception e) {
            throw e;
        }
    }
}
