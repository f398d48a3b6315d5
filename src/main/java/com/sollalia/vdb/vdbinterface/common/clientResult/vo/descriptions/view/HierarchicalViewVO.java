/*
 * Gathers a root view with every view beneath it, so the whole tree can be handled as one object.
 * Named and anonymous sub views are keyed by name and database in insertion order. Stored
 * procedure calls go both into a keyed map and into an ordered list, which a cursor walks through
 * getNextProcedureSubView. findSubView resolves a wrapper against these two maps, checking views
 * before procedures, which lets tree-walking code turn each wrapper it meets into the view it
 * names.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A view with the whole tree below it: the named views it depends on and its anonymous nodes, by
 * name and database, and the stored procedures it reads.
 */
public class HierarchicalViewVO extends VDBObject {
    protected static final long serialVersionUID = 1L;

    private final ViewVO rootView;
    /**
     * Insertion order is kept, so iterating the map visits sub views in the order addSubView met
     * them.
     */
    private Map<ElementReferenceVO, ViewVO> subViews = new LinkedHashMap<ElementReferenceVO, ViewVO>();
    private Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews =
            new LinkedHashMap<ElementReferenceVO, StoredProcedureViewVO>();
    private List<StoredProcedureViewVO> procedureSubViews = new LinkedList<StoredProcedureViewVO>();
    /**
     * Cursor into procedureSubViews. It only moves forward and is never reset, so each call is
     * handed out once for the life of this object.
     */
    private int nextProcedureSubView = 0;
    private List<TypeVO> types = new LinkedList<TypeVO>();
    private boolean toRepository;

    public HierarchicalViewVO(ViewVO rootView) {
        this.rootView = rootView;
        // The tree takes the root's name, so it is known by the same name as its top view.
        setName(rootView.getName());
    }

    public ViewVO getRootView() {
        return rootView;
    }

    public Map<ElementReferenceVO, ViewVO> getSubViews() {
        return subViews;
    }

    /**
     * Adds a view of the tree under its name and database.
     */
    public void addSubView(ViewVO view) {
        // Adding a second view with the same name and database replaces the first in the map,
        // while the entry keeps its original position.
        subViews.put(new ElementReferenceVO(view.getName(), view.getDatabase()), view);
    }

    public Map<ElementReferenceVO, StoredProcedureViewVO> getStoredProcedureViews() {
        return storedProcedureViews;
    }

    /**
     * Adds a call of a stored procedure. Calls are handed out by getNextProcedureSubView in the
     * order they were added.
     */
    public void addStoredProcedureView(StoredProcedureViewVO view) {
        storedProcedureViews.put(new ElementReferenceVO(view.getName(), view.getDatabase()), view);
        // The list keeps every call, including ones with the same name, while the map keeps only
        // the last of them; the cursor therefore walks all calls in the order they were added.
        procedureSubViews.add(view);
    }

    /**
     * The next stored procedure call of the tree, or null when all were handed out.
     */
    public StoredProcedureViewVO getNextProcedureSubView() {
        if (nextProcedureSubView < procedureSubViews.size()) {
            // The post-increment returns the current call and moves the cursor on. For example,
            // after adding A and B, calls return A, then B, then null on every later call.
            return procedureSubViews.get(nextProcedureSubView++);
        }
        return null;
    }

    /**
     * The types the views use, written with the view when it goes to a repository.
     */
    public List<TypeVO> getTypes() {
        return types;
    }

    public void setTypes(List<TypeVO> types) {
        this.types = types;
    }

    public boolean isToRepository() {
        return toRepository;
    }

    public void setToRepository(boolean toRepository) {
        this.toRepository = toRepository;
    }

    /**
     * The view a wrapper names, looked up first among the views and then among the stored
     * procedures. Null for a null or unknown wrapper.
     */
    public static ViewVO findSubView(Map<ElementReferenceVO, ViewVO> subViews,
            Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, ViewWrapperVO wrapper) {
        if (wrapper == null) {
            return null;
        }
        ElementReferenceVO reference = new ElementReferenceVO(wrapper.getName(), wrapper.getDatabaseName());
        // Either map may be null, and a null map is skipped instead of being read.
        ViewVO view = subViews == null ? null : subViews.get(reference);
        // A stored procedure is consulted only when no view matched, so a view keeps priority over
        // a procedure with the same name and database.
        if (view == null && storedProcedureViews != null) {
            view = storedProcedureViews.get(reference);
        }
        return view;
    }
}
