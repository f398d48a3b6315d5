package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.platform.SollaliaPlatformUtil;
import com.sollalia.util.platform.vo.UpdateVO;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resource.ResourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects.VQLCommentaryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DescVQLContainer extends VDBObject {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(DescVQLContainer.class);

    protected static final long serialVersionUID = 3979272438817502257L;

    private static final String versionPropertyKey = "com.sollalia.vdb.interpreter.execution.includeversioninvql";

    public static final String VERSION_COMMENT_TOKEN = "# Generated with Sollalia Platform ";

    /**
     * The VQL statements container
     */
    private List<String> vqlStatements;

    /**
     * The VQL properties container
     */
    private VQLPropertiesVO vqlProperties;

    private boolean removeDuplicates = false;

    private boolean includeDependencies = false;

    private HashMap<String, String> options;

    private String databaseName = null;

    /**
     * Constructor for convert one single object {@link VDBObject}, to the VQL Container
     * 
     * @param ddlVdbObject
     *            the {@link VDBObject}
     */
    public DescVQLContainer(final VDBObject ddlVdbObject) {
        this(ddlVdbObject, (String) null);
    }

    /**
     * Constructor for convert one single object {@link VDBObject}, to the VQL Container
     * 
     * @param ddlVdbObject
     *            the {@link VDBObject}
     * @param databaseName
     */
    public DescVQLContainer(final VDBObject ddlVdbObject, final String databaseName) {
        this(ddlVdbObject, false, null, databaseName);
    }

    /**
     * Constructor for convert one single object {@link VDBObject}, to the VQL Container, specifying the export options
     * 
     * @param ddlVdbObject
     * @param aoptions
     */
    public DescVQLContainer(final VDBObject ddlVdbObject, final HashMap<String, String> aoptions) {
        this(ddlVdbObject, aoptions, null);
    }

    /**
     * Constructor for convert one single object {@link VDBObject}, to the VQL Container, specifying the export options
     * 
     * @param ddlVdbObject
     * @param aoptions
     * @param databaseName
     */
    public DescVQLContainer(final VDBObject ddlVdbObject, final HashMap<String, String> aoptions, final String databaseName) {
        this(ddlVdbObject, false, aoptions, databaseName);
    }

    /**
     * Constructor for convert one single object {@link VDBObject}, to the VQL Container, specifying the export options
     * 
     * @param ddlVdbObject
     *            the {@link VDBObject}
     * @param includeDependencies
     * @param aoptions
     */
    public DescVQLContainer(final VDBObject ddlVdbObject, final boolean includeDependencies, final HashMap<String, String> aoptions) {
        this(ddlVdbObject, includeDependencies, aoptions, null);
    }

    /**
     * Constructor for an empty VQL Container
     * 
     * @param aRemoveDuplicates
     *            , if true, remove duplicated statements if found
     * @param includeDependencies
     * @param aoptions
     *            , the export options
     */
    public DescVQLContainer(final boolean aRemoveDuplicates, final boolean includeDependencies, final HashMap<String, String> aoptions) {
        this(aRemoveDuplicates, includeDependencies, aoptions, null);
    }

    /**
     * Constructor for an empty VQL Container
     * 
     * @param aRemoveDuplicates
     *            , if true, remove duplicated statements if found
     * @param aIncludeDependencies
     * @param aoptions
     *            , the export options
     * @param databaseName
     */
    public DescVQLContainer(final boolean aRemoveDuplicates, final boolean aIncludeDependencies, final HashMap<String, String> aoptions, final String databaseName) {
        this(aRemoveDuplicates, aIncludeDependencies, aoptions, databaseName, false);
    }

    /**
     * Constructor for an empty VQL Container
     * 
     * @param aRemoveDuplicates
     *            , if true, remove duplicated statements if found
     * @param aIncludeDependencies
     * @param aoptions
     *            , the export options
     * @param databaseName
     * @param aOmitProperties
     *            , if true, neither the properties file comment nor the version comment is added
     */
    public DescVQLContainer(final boolean aRemoveDuplicates, final boolean aIncludeDependencies, final HashMap<String, String> aoptions, final String databaseName,
            final boolean aOmitProperties) {
        this(null, aRemoveDuplicates, aIncludeDependencies, aoptions, databaseName, aOmitProperties);
    }

    /**
     * Constructor for an empty VQL Container
     * 
     * @param aRemoveDuplicates
     *            , if true, remove duplicated statements if found
     * @param aoptions
     *            , the export options
     */
    public DescVQLContainer(final boolean aRemoveDuplicates, final HashMap<String, String> aoptions) {
        this(aRemoveDuplicates, aoptions, null);
    }

    /**
     * Constructor for an empty VQL Container
     * 
     * @param aRemoveDuplicates
     *            , if true, remove duplicated statements if found
     * @param aoptions
     *            , the export options
     * @param databaseName
     */
    public DescVQLContainer(final boolean aRemoveDuplicates, final HashMap<String, String> aoptions, final String databaseName) {
        this(null, aRemoveDuplicates, false, aoptions, databaseName, false);
    }

    /**
     * Constructor for convert one single object {@link VDBObject}, to the VQL Container, specifying the export options
     * 
     * @param ddlVdbObject
     *            the {@link VDBObject}
     * @param includeDependencies
     * @param aoptions
     * @param databaseName
     */
    public DescVQLContainer(final VDBObject ddlVdbObject, final boolean includeDependencies, final HashMap<String, String> aoptions, final String databaseName) {
        this(ddlVdbObject, false, includeDependencies, aoptions, databaseName, false);
    }

    /**
     * Constructor to convert a object (or none), to the VQL Container, specifiying options
     * 
     * @param ddlVdbObject
     *            the {@link VDBObject}, may be null
     * @param aRemoveDuplicates
     *            , if true, remove duplicated statements if found
     * @param aIncludeDependencies
     * @param aoptions
     *            , the export options
     * @param databaseName
     * @param aOmitProperties
     *            , if true, neither the properties file comment nor the version comment is added
     */
    private DescVQLContainer(final VDBObject ddlVdbObject, final boolean aRemoveDuplicates, final boolean aIncludeDependencies, final HashMap<String, String> aoptions,
            final String databaseName, final boolean aOmitProperties) {
        // Every field is set before any conversion, because addObjectList and toVQL below read
        // options, includeDependencies, vqlProperties and vqlStatements.
        super();
        if (logger.isDebugEnabled()) {
            logger.debug("DescVQLContainer()");
        }
        try {
            this.vqlProperties = new VQLPropertiesVO();
            this.removeDuplicates = aRemoveDuplicates;
            this.options = aoptions;
            this.databaseName = databaseName;
            this.includeDependencies = aIncludeDependencies;
            this.vqlStatements = new LinkedList<String>();

            // Order matters. The properties comment is added first, then the object's statements,
            // then the version comment is inserted above them. aOmitProperties suppresses both
            // comments.
            if (!aOmitProperties && VDBObject2VQLConverterUtil.isGenerateProperties(aoptions)) {
                final VQLCommentaryVO properties = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
                final List<VQLCommentaryVO> requiresPropertiesList = new ArrayList<VQLCommentaryVO>(1);
                requiresPropertiesList.add(properties);
                this.addObjectList(requiresPropertiesList);
            }

            if (ddlVdbObject != null) {
                this.vqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(ddlVdbObject, isDropElements(this.options), isReplaceExistingElements(this.options), aIncludeDependencies,
                        this.options, this.vqlProperties, this.databaseName));
            }

            if (!aOmitProperties) {
                this.addVersionComment(VDBObject2VQLConverterUtil.isGenerateProperties(aoptions));
            }

        } catch (final InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * @return the vqlStatements
     */
    public List<String> getVQLStatements() {
        return this.vqlStatements;
    }

    /**
     * @param vqlStatements
     *            the vqlStatements to set
     */
    public void setVQLStatements(final List<String> vqlStatements) {
        this.vqlStatements = vqlStatements;
    }

    /**
     * @return the vqlProperties
     */
    public VQLPropertiesVO getVQLProperties() {
        return this.vqlProperties;
    }

    /**
     * Constructor for convert a list of {@link VDBObject}, to the VQL Container
     * 
     * @param lst
     *            the {@link VDBObject} list
     * @param aoptions
     *            the export options
     */
    public DescVQLContainer(final List<? extends VDBObject> lst, final HashMap<String, String> aoptions) {
        this(lst, aoptions, null);
    }

    /**
     * Constructor for convert a list of {@link VDBObject}, to the VQL Container
     * 
     * @param lst
     *            the {@link VDBObject} list
     * @param aoptions
     *            the export options
     * @param databaseName
     */
    public DescVQLContainer(final List<? extends VDBObject> lst, final HashMap<String, String> aoptions, final String databaseName) {
        this(lst, false, aoptions, databaseName);
    }

    /**
     * Constructor for convert a list of {@link VDBObject}, to the VQL Container
     * 
     * @param lst
     *            the {@link VDBObject} list
     */
    public DescVQLContainer(final List<? extends VDBObject> lst) {
        this(lst, false, null, null);
    }

    /**
     * Constructor for convert a list of {@link VDBObject}, to the VQL Container
     * 
     * @param lst
     *            the {@link VDBObject} list
     * @param databaseName
     */
    public DescVQLContainer(final List<? extends VDBObject> lst, final String databaseName) {
        this(lst, false, null, databaseName);
    }

    /**
     * Constructor for convert a list of {@link VDBObject}, to the VQL Container, specifying the export options
     * 
     * @param lst
     *            the {@link VDBObject} list
     * @param aIncludeDependencies
     * @param aoptions
     *            the export options
     * @param databaseName
     *            the database to operate
     */
    public DescVQLContainer(final List<? extends VDBObject> lst, final boolean aIncludeDependencies, final HashMap<String, String> aoptions, final String databaseName) {
        super();
        if (logger.isDebugEnabled()) {
            logger.debug("DescVQLContainer()");
        }
        try {
            this.includeDependencies = aIncludeDependencies;
            this.options = aoptions;
            this.databaseName = databaseName;
            this.vqlProperties = new VQLPropertiesVO();
            this.vqlStatements = new LinkedList<String>();

            if (VDBObject2VQLConverterUtil.isGenerateProperties(aoptions)) {
                final VQLCommentaryVO properties = new VQLCommentaryVO("REQUIRES-PROPERTIES-FILE - # Do not remove this comment!\n");
                final List<VQLCommentaryVO> requiresPropertiesList = new ArrayList<VQLCommentaryVO>(1);
                requiresPropertiesList.add(properties);
                this.addObjectList(requiresPropertiesList);
            }

            // A null or empty list produces no statements but still gets the header comments.
            if (CollectionUtils.isNotEmpty(lst)) {

                // In resources-only mode, items that are not ResourceVO are skipped without
                // notice.
                if (VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                    for (final VDBObject item : lst) {
                        if (item instanceof ResourceVO) {
                            this.vqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(item, isDropElements(aoptions), isReplaceExistingElements(aoptions),
                                    aIncludeDependencies, aoptions, this.vqlProperties, databaseName));
                        }
                    }
                } else {
                    this.vqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(lst, isDropElements(aoptions), isReplaceExistingElements(aoptions), aIncludeDependencies, aoptions,
                            this.vqlProperties, databaseName));
                }
            }

            this.addVersionComment(VDBObject2VQLConverterUtil.isGenerateProperties(aoptions));

        } catch (final InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Pulls out statements whose trimmed text starts with beforeThisStatements, ignoring case.
     * Statements containing doNotMoveStatementsWithThisWord (case-sensitive) stay where they are.
     * The pulled statements are pasted back as one block, headed by the database configuration
     * comment.
     */
    public void moveBeforeStatement(final String beforeThisStatements, final String forceMoveUntilThisStatement,
                                    final boolean moveBeforeCloseStatement, final String doNotMoveStatementsWithThisWord){
        final List<String> newVqlStatements = new LinkedList<String>();
        List<String> movedStatements = new ArrayList<String>();

        /** this integer represents the index where moved statements should be pasted to **/
        int moveIdx = 0;

        for (String statement : this.vqlStatements){
            final String lowcaseStatement = statement.trim().toLowerCase();
            // Moved statements skip the marker check below, so only statements that stay in place
            // can set the paste position.
            if (lowcaseStatement.startsWith(beforeThisStatements.toLowerCase())
                    && !(doNotMoveStatementsWithThisWord != null && statement.contains(doNotMoveStatementsWithThisWord))){
                /** move this statement **/
                movedStatements.add(statement);
                continue;
            } else {
                // Only an exact, case-sensitive, untrimmed "CLOSE" statement triggers the paste in
                // this mode.
                if (moveBeforeCloseStatement && "CLOSE".equals(statement)){
                    /** move the statements right before CLOSE statement. **/
                    /** the moved statements are headed by the database configuration comment **/
                    if (movedStatements.size() > 0){
                        movedStatements.add(0, databaseConfigurationComment());
                    }

                    // moveIdx is 0 unless a marker was seen since the last paste, so without a
                    // marker the block goes to the top of the list.
                    newVqlStatements.addAll(moveIdx, movedStatements);
                    /** after pasting, let's paste the CLOSE statement **/
                    newVqlStatements.add(statement);

                    // Resetting both means each CLOSE gets only the statements moved since the
                    // previous CLOSE.
                    movedStatements = new ArrayList<String>();
                    moveIdx = 0;
                } else {
                    /** anything else **/
                    newVqlStatements.add(statement);
                }
            }
            // Only the first marker after a reset sets moveIdx. size - 1 points at the marker
            // itself, so the block lands just before it. Example: new list [A, M] with M matching
            // gives moveIdx 1.
            if (forceMoveUntilThisStatement != null
                    && lowcaseStatement.contains(forceMoveUntilThisStatement.toLowerCase())
                    && moveIdx == 0){
                /** the first time the marker statement is found, set that position as the pasting position in the new VQL list of statements **/
                moveIdx = newVqlStatements.size() - 1;
            }
        }
        // Without CLOSE handling, every moved statement is pasted once at the end of the scan, at
        // the marker position or at the top.
        if (!moveBeforeCloseStatement && movedStatements.size() > 0){
            /** the moved statements are headed by the database configuration comment **/
            movedStatements.add(0, databaseConfigurationComment());
            newVqlStatements.addAll(moveIdx, movedStatements);
        }

        this.vqlStatements = newVqlStatements;
    }
    private static String databaseConfigurationComment(){
        final StringBuilder comment = new StringBuilder();
        comment.append("# #######################################\n");
        comment.append("# ").append("DATABASE CONFIGURATION\n");
        comment.append("# #######################################\n");
        return comment.toString();
    }

    /**
     * Statements matching startWith (case-insensitive, on trimmed text) and not containing
     * exceptionKeyword are moved after all others, keeping their relative order. endStatement is
     * added before them only when something moved and it is non-empty.
     */
    public void moveStatementsToEnd(final String startWith,
            final String exceptionKeyword,
            final String endStatement){
        final List<String> newVqlStatements = new LinkedList<String>();
        List<String> movedStatements = new ArrayList<String>();

        for (final String statement : this.vqlStatements){
            final String lowcaseStatement = statement.trim().toLowerCase();
            if (lowcaseStatement.startsWith(startWith.toLowerCase())
                    && !(exceptionKeyword != null && statement.contains(exceptionKeyword))){
                movedStatements.add(statement);
            } else {
                newVqlStatements.add(statement);
            }
        }

        if (!movedStatements.isEmpty()) {
            if (StringUtils.isNotEmpty(endStatement)) {
                newVqlStatements.add(endStatement);
            }
            newVqlStatements.addAll(movedStatements);
        }
        this.vqlStatements = newVqlStatements;
    }

    /**
     * Add the list of {@link VDBObject}s to the container.
     * 
     * @param list
     *            the list of {@link VDBObject}s to add
     */
    public void addObjectList(final List<? extends VDBObject> list) {
        // Defaults: drop elements true, replace false, no database name.
        this.addObjectList(list, true, false);
    }

    /**
     * Add the list of {@link VDBObject}s to the container.
     * 
     * @param index
     *            the position where the statements are inserted
     * @param list
     *            the list of {@link VDBObject}s to add
     */
    public void addObjectList(final int index, final List<? extends VDBObject> list) {
        this.addObjectList(index, list, true, false, null);
    }

    /**
     * Inserts at the exact index, without skipping header comments or removing duplicates, and
     * passes drop true and replace false. Unlike addObjectList, a conversion failure propagates to
     * the caller.
     */
    public void addCommentaryForce(final int index, final VQLCommentaryVO commentaryLine) throws InvalidVDBObjectException {
        this.vqlStatements.addAll(index, VDBObject2VQLConverterUtil.toVQL(commentaryLine, true, false,
                this.includeDependencies, this.options, this.vqlProperties, this.databaseName));
    }

    /**
     * Add the list of {@link VDBObject}s to the container, specifying the export options
     * 
     * @param list
     *            the list of {@link VDBObject}s to add
     * @param dropElements
     *            the drop elements flag passed to the conversion
     * @param replace
     *            it is <code>true</code> if replace the elements with same name of some database object
     */
    public void addObjectList(final List<? extends VDBObject> list, final boolean dropElements, final boolean replace) {
        this.addObjectList(list, dropElements, replace, null);
    }

    /**
     * Add the list of {@link VDBObject}s to the container, specifying the export options
     * 
     * @param list
     *            the list of {@link VDBObject}s to add
     * @param dropElements
     *            the drop elements flag passed to the conversion
     * @param replace
     *            it is <code>true</code> if replace the elements with same name of some database object
     * @param databaseName
     */
    public void addObjectList(final List<? extends VDBObject> list, final boolean dropElements, final boolean replace,
            final String databaseName) {

        if (logger.isDebugEnabled()) {
            logger.debug("addObjectList()");
        }
        List<String> newVqlStatements;
        try {
            newVqlStatements = null;
            // In resources-only mode the drop and replace flags come from the options, not from
            // this method's arguments.
            if (VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                newVqlStatements = new LinkedList<String>();
                for (final VDBObject item : list) {
                    if (item instanceof ResourceVO) {
                        newVqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(item, isDropElements(this.options), isReplaceExistingElements(this.options), this.includeDependencies, this.options,
                                this.vqlProperties, databaseName));
                    }
                }
            } else {
                newVqlStatements = VDBObject2VQLConverterUtil.toVQL(list, dropElements, replace, this.includeDependencies, this.options, this.vqlProperties, databaseName);
            }

            // Duplicates are removed only within the new batch. Statements already in the
            // container are not compared.
            if (this.removeDuplicates) {
                this.vqlStatements.addAll(removeDuplicateStatements(newVqlStatements));
            } else {
                this.vqlStatements.addAll(newVqlStatements);
            }
        } catch (final InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Add the list of {@link VDBObject}s to the container, specifying the export options
     * 
     * @param index
     *            the position where the statements are inserted
     * @param list
     *            the list of {@link VDBObject}s to add
     * @param dropElements
     *            the drop elements flag passed to the conversion
     * @param replace
     *            it is <code>true</code> if replace the elements with same name of some database object
     * @param databaseName
     *            not used
     */
    public void addObjectList(int index, final List<? extends VDBObject> list, final boolean dropElements, final boolean replace,
                              final String databaseName) {

        if (logger.isDebugEnabled()) {
            logger.debug("addObjectList()");
        }
        List<String> newVqlStatements;
        // The caller's index counts from after the header comments. It is shifted by one for the
        // version comment and by one for the properties comment, whenever the configuration and
        // options say they are generated. Example: index 0 with both enabled inserts at position
        // 2.
        try {
            // skip the version comment
            if (ConfigurationParametersManager.getBooleanParameter(
                    DescVQLContainer.versionPropertyKey, true)) {
                index++;
            }

            // skip the properties file comment
            if (VDBObject2VQLConverterUtil.isGenerateProperties(this.options)) {
                index++;
            }

            newVqlStatements = null;
            if (VDBObject2VQLConverterUtil.isExportOnlyResources()) {
                newVqlStatements = new LinkedList<String>();
                for (final VDBObject item : list) {
                    if (item instanceof ResourceVO) {
                        newVqlStatements.addAll(VDBObject2VQLConverterUtil.toVQL(item, isDropElements(this.options), isReplaceExistingElements(this.options), this.includeDependencies, this.options,
                                this.vqlProperties, null));
                    }
                }
            } else {
                newVqlStatements = VDBObject2VQLConverterUtil.toVQL(list, dropElements, replace, this.includeDependencies, this.options, this.vqlProperties, null);
            }

            if (this.removeDuplicates) {
                this.vqlStatements.addAll(index, removeDuplicateStatements(newVqlStatements));
            } else {
                this.vqlStatements.addAll(index, newVqlStatements);
            }
        } catch (final InvalidVDBObjectException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Adds a {@link DescVQLContainer} to the existing one
     * 
     * @param container
     */
    public void addObjectList(final DescVQLContainer container) {
        this.addObjectList(container, -1);
    }

    /**
     * Adds a {@link DescVQLContainer} to the existing one
     * 
     * @param container
     * @param position
     *            the position where the {@link DescVQLContainer}'s statements are inserted; -1 means insert on the end
     */
    public void addObjectList(final DescVQLContainer container, final int position) {
        // Adds another container's statements and merges its properties. For equal keys, the other
        // container's value overwrites this one's.
        final List<String> statements;
        if (this.removeDuplicates) {
            statements = removeDuplicateStatements(container.vqlStatements);
        } else {
            statements = container.vqlStatements;
        }

        // -1 appends. Any other position must lie within 0 to size, or List.addAll throws
        // IndexOutOfBoundsException.
        if (position == -1) {
            this.vqlStatements.addAll(statements);
        } else {
            this.vqlStatements.addAll(position, statements);
        }

        this.vqlProperties.getPropertiesMap().putAll(container.getVQLProperties().getPropertiesMap());
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("toString()");
            }
            return VDBObject2VQLConverterUtil.toStringVQL(this, true);
        } catch (final InvalidVDBObjectException e) {
            if (logger.isDebugEnabled()) {
                logger.debug("toString()", e);
            }
            return e.getMessage();
        }
    }

    /**
     * Remove duplicated statements from the given list
     * 
     * @param newVqlStatements
     * @return the statements without duplicates
     */
    private List<String> removeDuplicateStatements(final List<String> newVqlStatements) {
        // Keeps the first occurrence of each statement, in order. The contains check scans the
        // list, so the cost grows with the square of the batch size.
        final List<String> vqlList = new LinkedList<String>();

        for (final String stmt : newVqlStatements) {
            if (!vqlList.contains(stmt)) {
                vqlList.add(stmt);
            }
        }
        return vqlList;
    }

    /**
     * @return the removeDuplicates
     */
    public boolean isRemoveDuplicates() {
        return this.removeDuplicates;
    }

    /**
     * @param options
     * @return true only if the "replaceexistingelements" option is "YES"
     */
    private static boolean isReplaceExistingElements(final HashMap<String, String> options) {
        // Null options, a missing key, or any value other than "yes" (in any case) all mean false.
        if (options == null) {
            return false;
        }

        if (options.containsKey("replaceexistingelements")) {
            final String value = options.get("replaceexistingelements");
            if ("YES".equalsIgnoreCase(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param options
     * @return false only if the "dropelements" option is "no"
     */
    private static boolean isDropElements(final HashMap<String, String> options) {
        // Defaults to true. Only the value "no", in any case, turns dropping off.
        if (options == null) {
            return true;
        }

        if (options.containsKey("dropelements")) {
            final String value = options.get("dropelements");
            if ("no".equalsIgnoreCase(value)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds the comment about the version of the VDP instance
     * 
     * @param isThereAProperties
     *            if the properties file comment is on top
     */
    private void addVersionComment(final boolean isThereAProperties) {
        // Reads the same flag, with the same default of true, that addObjectList(int, ...) uses to
        // decide whether to step over this comment.
        if (ConfigurationParametersManager.getBooleanParameter(DescVQLContainer.versionPropertyKey, true)) {
            final UpdateVO updateVO = SollaliaPlatformUtil.getLastUpdate();

            String updateId = StringUtils.EMPTY;

            if (updateVO != null) {
                String id = updateVO.getId();
                // A 12-character id is cut to its first 8 characters. Ids of any other length are
                // kept whole.
                if (id.length() == 12) {
                    id = id.substring(0, 8);
                }

                if (updateVO.getDepends() == null) {
                    updateId = "update " + id;
                } else {
                    String dependsValue = StringUtils.EMPTY;

                    // A depends value of "0" leaves no "update" prefix, and the trim below removes
                    // the leading space, giving "hotfix <id>".
                    if ("0".equals(updateVO.getDepends())) {
                        dependsValue = "";
                    } else {
                        dependsValue = "update " + updateVO.getDepends();
                    }

                    updateId = StringUtils.trim(dependsValue + " hotfix " + id);
                }
            }

            final String version = SollaliaPlatformUtil.getPlatformVersion();
            // With no update info, the trim drops the trailing space, so the line ends with the
            // version followed by ".\n\n". Otherwise it reads "<token><version> update <id>." or
            // "<token><version> update <depends> hotfix <id>.".
            final String versionComment = StringUtils.trim(DescVQLContainer.VERSION_COMMENT_TOKEN + version + " " + updateId) + ".\n\n";

            // The version comment goes at index 0, or at index 1 when the properties-file comment
            // is already first. This keeps the properties comment on top, even though the version
            // comment is added after the object's statements.
            this.vqlStatements.add(isThereAProperties ? 1 : 0, versionComment);
        }
    }

    /**
     * Removes the comment about the version of the VDP instance
     */
    public void removeVersionComment() {
        // Removes every statement starting with the token. The generated comment always starts
        // with it, because the trim only touches its ends.
        final Iterator<String> iterator = this.vqlStatements.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().startsWith(DescVQLContainer.VERSION_COMMENT_TOKEN)) {
                iterator.remove();
            }
        }
    }
}
