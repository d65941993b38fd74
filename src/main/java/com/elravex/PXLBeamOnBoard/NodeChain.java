/*
 * Holds int keys with String values in a singly linked chain that each method walks from the
 * calling node along next links.
 */
package com.elravex.PXLBeamOnBoard;

import java.io.Serializable;

public class NodeChain implements Serializable {

    private int key;
    private String value;
    private NodeChain next;

    public NodeChain() {
        key = 0;
        value = "";
        next = null;
    }


    /**
     * Counts nodes including this one and drops one unless this node is alone: this plus three
     * linked nodes returns 3, and this alone returns 1.
     */
    public int size() {
        int size = 1;
        NodeChain nodeChain = this;
        while (nodeChain.next != null) {
            size++;
            nodeChain = nodeChain.next;
        }
        return size == 1 ? size : size - 1;
    }

    public  NodeChain nodeAt(int index) {
        NodeChain nodeChain = this;
        for (int j = 0; j < index; j++) {
            nodeChain = nodeChain.next;
        }
        return nodeChain;
    }

    public int keyAt(int index) {
        NodeChain nodeChain = this;
        for (int j = 0; j < index; j++) {
            nodeChain = nodeChain.next;
        }
        return nodeChain.key;
    }

    /**
     * Returns the first matching node's value, or null when the walk reaches the end without a
     * match.
     */
    public String valueFor(int key) {
        NodeChain nodeChain = this;
        while (nodeChain.key != key) {
            if (nodeChain.next == null) {
                break;
            }
            nodeChain = nodeChain.next;
        }
        return nodeChain.key == key ? nodeChain.value : null;

    }


}
