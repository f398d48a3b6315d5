/*
 * Describes an association between two endpoints, with the parameter pairs that map one side onto
 * the other, display data such as properties, layout and folder, and flags for validity and
 * referential constraint. Apart from the plain accessors, two methods do work. getOppositeEndpoint
 * finds the other side from a role name. toString renders a multi-line summary that reads both
 * endpoints and the mapping list, so these must be set before it is called.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association;

import com.sollalia.util.Pair;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;

import java.util.LinkedList;
import java.util.List;

public class AssociationVO extends VDBObject {

    protected static final long serialVersionUID = 575265422837177971L;
    protected String description = null;
    protected EndpointVO leftEndpoint = null;
    protected EndpointVO rightEndpoint = null;
    /**
     * Kept as a LinkedList to preserve the order of mappings; the setter demands a LinkedList
     * while the getter hands it out as a List, returning the same reference.
     */
    protected LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>> leftRightMappings = null;
    private ElementPropertiesVO elementProperties;
    private List<Pair<String, BoundsVO>> layout = null;
    private String folder = null;
    /**
     * Starts true, so a new association counts as valid until setValid(false) is called.
     */
    protected boolean valid = true;
    /**
     * Starts false; when true, toString also labels each endpoint principal or dependent from its
     * isPrincipal field.
     */
    protected boolean isReferentialConstraint = false;
    private String databaseName;

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the leftEndpoint
     */
    public EndpointVO getLeftEndpoint() {
        return this.leftEndpoint;
    }

    /**
     * @param leftEndpoint the leftEndpoint to set
     */
    public void setLeftEndpoint(EndpointVO leftEndpoint) {
        this.leftEndpoint = leftEndpoint;
    }

    /**
     * @return the rightEndpoint
     */
    public EndpointVO getRightEndpoint() {
        return this.rightEndpoint;
    }

    /**
     * Returns the endpoint opposite the one whose role name equals roleName, or null if neither
     * matches. The left endpoint is checked first, so if both share the name the right one is
     * returned. leftEndpoint and its role name must be non-null. The right endpoint is only read
     * when the left does not match.
     */
    public EndpointVO getOppositeEndpoint(String roleName) {
        // With role "a" on the left and "b" on the right, "a" returns the right endpoint, "b"
        // returns the left, and "c" falls through to null.
        if (this.leftEndpoint.getRoleName().equals(roleName)) {
            return this.rightEndpoint;
        } else {
            if (this.rightEndpoint.getRoleName().equals(roleName)) {
                return this.leftEndpoint;
            }
        }
        return null;

    }

    /**
     * @param rightEndpoint the rightEndpoint to set
     */
    public void setRightEndpoint(EndpointVO rightEndpoint) {
        this.rightEndpoint = rightEndpoint;
    }

    /**
     * @return the leftRightMappings
     */
    public List<Pair<FunctionParameterVO, FunctionParameterVO>> getLeftRightMappings() {
        return this.leftRightMappings;
    }

    /**
     * @param leftRightMappings the leftRightMappings to set
     */
    public void setLeftRightMappings(LinkedList<Pair<FunctionParameterVO, FunctionParameterVO>> leftRightMappings) {
        this.leftRightMappings = leftRightMappings;
    }

    public ElementPropertiesVO getElementProperties() {
        return elementProperties;
    }

    public void setElementProperties(ElementPropertiesVO elementProperties) {
        this.elementProperties = elementProperties;
    }

    public List<Pair<String, BoundsVO>> getLayout() {
        return layout;
    }

    public void setLayout(List<Pair<String, BoundsVO>> layout) {
        this.layout = layout;
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * @return the valid
     */
    public boolean isValid() {
        return this.valid;
    }

    /**
     * @param valid the valid to set
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * @return the isReferentialConstraint
     */
    public boolean isReferentialConstraint() {
        return this.isReferentialConstraint;
    }

    /**
     * @param isReferentialConstraint the isReferentialConstraint to set
     */
    public void setReferentialConstraint(boolean isReferentialConstraint) {
        this.isReferentialConstraint = isReferentialConstraint;
    }

    /**
     * Each line ends in a newline, and the description line is skipped when the description is
     * null. Both endpoints and the mapping list are dereferenced without checks, so any of them
     * being null throws NullPointerException.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Name: '").append(getName()).append("'\n");
        if (getDescription() != null) {
            sb.append("Description: '").append(getDescription()).append("'\n");
        }

        sb.append("Referential constraint: ").append(this.isReferentialConstraint);
        sb.append("\n");

        sb.append("Left end point: ");
        // The principal/dependent label is added only for referential constraints. The endpoint's
        // own text follows on the next line, and the right-endpoint heading is appended directly
        // after it.
        if (this.isReferentialConstraint) {
            sb.append(getLeftEndpoint().isPrincipal ? "principal " : "dependent ");
        }
        sb.append("\n");
        sb.append(getLeftEndpoint().toString());

        sb.append("Right end point: ");
        if (this.isReferentialConstraint) {
            sb.append(getRightEndpoint().isPrincipal ? "principal " : "dependent ");
        }
        sb.append("\n");
        sb.append(getRightEndpoint().toString());

        sb.append("Mappings: ");
        // The first flag puts ", " only between pairs, so mappings (a,b) and (c,d) print as "a=b,
        // c=d", and an empty list leaves the line as "Mappings: ".
        boolean first = true;
        for (Pair<FunctionParameterVO, FunctionParameterVO> pair : getLeftRightMappings()) {
            if (first) {
                first = false;
            } else {
                sb.append(", ");
            }
            sb.append(pair.getFirst()).append("=").append(pair.getSecond());
        }
        sb.append("\n");

        sb.append("Valid: ").append(this.valid);
        sb.append("\n");

        return sb.toString();
    }

    /**
     * The setter is named setDatabase while the getter is getDatabaseName; both use the
     * databaseName field.
     */
    public void setDatabase(String databaseName) {
        this.databaseName = databaseName;
    }

    public String getDatabaseName() {
        return databaseName;
    }
}
