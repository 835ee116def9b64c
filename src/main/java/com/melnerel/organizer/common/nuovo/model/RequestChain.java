/*
 * Links request nodes into a tree and sends integer request codes through it, up to ancestors or
 * down to descendants. A node joins its parent's child list when its parent is set. At each node
 * the handler, if any, is called before the request moves on. parentCodes stops listed codes from
 * going further up, and childCodes does the same downward. The source node is passed on unchanged.
 */
package com.melnerel.organizer.common.nuovo.model;

import android.os.Bundle;

import com.melnerel.organizer.common.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestChain implements Serializable {

    private RequestChain parent;
    private ArrayList<Integer> parentCodes, childCodes;
    private ArrayList<RequestChain> children = new ArrayList<>();
    private RequestHandler handler;

    public RequestChain() {
        this(null);
    }
    public RequestChain(RequestChain parent) {
        // Registers with the given parent at once; addChild keeps one entry per child.
        setParent(parent);
    }

    public void setParentCodes(ArrayList<Integer> codes) {
        parentCodes = codes;
    }

    public RequestChain getParent() {
        return parent;
    }

    public void setHandler(RequestHandler handler) {
        this.handler = handler;
    }

    public void setParent(RequestChain parent) {
        this.parent = parent;
        if (this.parent != null) {
            this.parent.addChild(this);
        }
    }

    /*
    * First handle the request depending on its code if a request handler is set
    * Then pass the request up the chain
    */

    public void dispatchToParent(int requestCode) {
        dispatchToParent(requestCode, null, null);
    }

    public void dispatchToParent(int requestCode, Bundle b) {
        dispatchToParent(requestCode, b, null);
    }

    /**
     * For chain A, B, C with C's parent B and B's parent A, calling C with code 5 runs the
     * handlers of C, B and A in that order. If B's parentCodes holds 5, A is not reached.
     */
    public void dispatchToParent(int requestCode, Bundle b, RequestChain source) {
        Logger.debug("ChainRequestDefault", "parentRequest code = " + requestCode + " this = " + this.getClass().getSimpleName() + " parent = " + (parent != null ? parent.getClass().getName() : "no parent"));
        if (handler != null) {
            handler.onParentRequest(requestCode, b, source);
        }

        // A null or empty parentCodes forwards every code.
        if (parent != null && (parentCodes == null || parentCodes.size() == 0 || !parentCodes.contains(requestCode))) {
            parent.dispatchToParent(requestCode, b, source);
        }
        if (parent == null && handler == null) {
            Logger.debug("ChainRequestDefault", "!!! no chain handler");
        }
    }

    private void addChild(RequestChain child) {
        if (child != null && !children.contains(child)) {
            children.add(child);
        }
    }

    public void dispatchToChildren(int requestCode, Bundle b) {
        dispatchToChildren(requestCode, b, null);
    }
    public void dispatchToChildren(int requestCode, Bundle b, RequestChain source) {

        Logger.debug("ChainRequestDefault", "childsRequest code = " + requestCode + " this = " + this.getClass().getSimpleName() + " parent = " + (parent != null ? parent.getClass().getName() : "no parent"));
        if (handler != null) {
            handler.onChildRequest(requestCode, b, source);
        }

        // Children are visited depth first in the order they joined, and each handles a code
        // before its own children do.
        if ((childCodes == null || childCodes.size() == 0 || !childCodes.contains(requestCode)) && !children.isEmpty()) {
            for (RequestChain child : children) {
                if (child != null) {
                    child.dispatchToChildren(requestCode, b, source);
                }
            }
        }
        if (children == null || children.isEmpty()) {
            if (handler == null) {
                Logger.debug("ChainRequestDefault", "!!! no chain child handler");
            }
        }
    }

    /**
     * Serializable, so a handler can go with a RequestChain when the chain is serialized.
     */
    public interface RequestHandler extends Serializable {
        void onParentRequest(int requestCode, Bundle inputData, RequestChain source);
        void onChildRequest(int requestCode, Bundle inputData, RequestChain source);
    }
}
