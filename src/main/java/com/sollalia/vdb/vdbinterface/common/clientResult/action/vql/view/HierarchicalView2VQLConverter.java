/*
 * Turns a HierarchicalViewVO, a root view plus the subviews and stored procedures it refers to,
 * into an ordered list of VQL statements: types, DROP and CREATE VIEW, ALTER, CHOWN and triggers.
 * toVQL passes the root to convertView, which dispatches on the view class. Each convert method
 * appends to the instance's clause buffers and recurses with the same instance into hidden views,
 * so a chain of project, select, group by and join nodes becomes one SELECT. Views referenced by
 * name get their own converter. viewVQL assembles a statement from the buffers and resets them,
 * and addAllVQLs and filterVQLs remove repeats.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.includeDependencies;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil.includeOnlySelectOrCall;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.appendBrackets;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.escapeSimpleQuote;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.getIdentifier;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.removeBrackets;
import static com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter.surroundAndEscapeLiteral;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;
import com.sollalia.util.Pair;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common.Constraint2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.type.Type2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ORConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint.ConstraintVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BaseViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.BoundsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.FlattenViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.GroupByViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.InterfaceViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.IntersectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.JoinViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.MinusViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ProjectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.SelectViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.StoredProcedureViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.UnionViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Converts an hierarchical view to VQL.
 *
 */
public class HierarchicalView2VQLConverter implements VDBObject2VQLConverter {

    /**
     * The visitor to convert functions.
     */
    private final Function2VQLVisitor fullFunctionVisitor = new Function2VQLVisitor(true, true);
    /**
     * Built with its second flag false, unlike fullFunctionVisitor. Only convertFlattenView uses
     * it, to render the flattened fields inside FLATTEN ( ... ). Select lists, GROUP BY fields,
     * USING fields and stored procedure parameters go through fullFunctionVisitor instead.
     */
    private final Function2VQLVisitor unqualifiedFunctionVisitor = new Function2VQLVisitor(true, false);

    /**
     * Matches one whitespace character at the very end of the text. hasUsableFormattedVQL uses it
     * so the CONTEXT clause gets a leading space only when the formatted VQL does not already end
     * in whitespace. A formatted body ending in a newline gets no extra space; one ending in a
     * letter gets one.
     */
    private final Pattern trailingWhitespacePattern = Pattern.compile("\\s$");
    
    /**
     * The WITH clause for common table expressions
     */
    private StringBuffer withClause;

    /**
     * The SELECT clause.
     */
    private StringBuffer selectList;

    /**
     * The FROM clause.
     */
    private StringBuffer fromClause;

    /**
     * The WHERE clause.
     */
    private StringBuffer whereClause;

    /**
     * The GROUP BY clause.
     */
    private StringBuffer groupByClause;

    /**
     * The HAVING clause.
     */
    private StringBuffer havingClause;

    /**
     * The ORDER BY clause.
     */
    private StringBuffer orderByClause;

    /**
     * The FORMATTED clause.
     */
    private String formattedVQL;
    
    /**
     * Read only by includeFormattedInContext. While true, the 'formatted' = 'yes' entry is left
     * out of the CONTEXT clause, even when formatted VQL is present and the option allows it.
     */
    private boolean suppressFormattedInContext = false;
    
    /**
     * The generated name for the view that must include identifier quotes when necessary.
     */
    private String identifiedViewName;

    /**
     * Whether hasNonDefaultI18n must be output in the context clause.
     */
    private boolean hasNonDefaultI18n;

    /**
     * Whether the view is an interface view. If that's the case, INTERFACE is used in the create view statement.
     */
    private boolean interfaceView = false;

    /**
     * The description of a view.
     */
    private String description = null;

    /**
     * The folder of a view.
     */
    private String folder = null;

    /**
     * The name of the view generator user, if any.
     */
    private String creatorUser = null;

    /**
     * The name of the view's last modifier user, if any.
     */
    private String lastModifierUser = null;

    /**
     * The layout bounds of the view, if any.
     */
    private List<Pair<String, BoundsVO>> layoutBounds = null;

    /**
     * The view parameters of the view, if any.
     */
    private List<ViewParameterVO> viewParameters = null;

    /**
     * The field properties of the view, if any.
     */
    private Map<String, List<TableFieldPropertyVO>> fieldPropertiesMap = null;

    /**
     * The hierarchicalView to convert.
     */
    private HierarchicalViewVO hierarchicalView;

    /**
     * Indicates if the generated VQL will contain property addresses.
     * Default is false.
     */
    private boolean generateProperties = false;

    /**
     * Primary key of the exported view.
     */
    private ConstraintVO primaryKey = null;

    /**
     * Options given to toVQL and shared with helper calls. The keys read here are __contextclause,
     * includeformattedincontextclause and __includecreateviewclause. convertSetOperationView
     * removes __contextclause from this same map and may put it back, so callers see that change.
     * Child converters built in buildSetOperationBody get a copy instead.
     */
    private HashMap<String, String> converterOptions;

    /**
     * View registration database name of the view.
     */
    private String database = null;

    /**
     * Kept from toVQL only so it can be passed to VDBObject2VQLConverterUtil.toVQL when
     * interfaceViewToVQL converts the field types of an interface view.
     */
    private VQLPropertiesVO vqlProperties = null;

    /**
     * When true, addAllVQLs skips repeated statements and statements rendered for a view named
     * null; when false, it appends everything. The configuration parameter viewtovqloptimization
     * gives the default, constructors override it, and buildSetOperationBody switches it off while
     * it builds a hidden child.
     */
    private boolean viewToVqlOptimization = ConfigurationParametersManager.getBooleanParameter("viewtovqloptimization", true);

    /**
     * In this mode, set-operation bodies use SQL UNION and SQL UNION ALL. A view with a query plan
     * also gets a commented warning statement, put first by viewVQLWithPlanWarning, showing the
     * CONTEXT it would have had.
     */
    private boolean migrationCompatibilityMode = VDBObject2VQLConverterUtil.isMigrationCompabitilityMode();

    /**
     * Uses no database and the configured optimization flag. hierarchicalView stays null until
     * toVQL sets it, and the chained constructor resets the buffers so no clause buffer is null.
     */
    public HierarchicalView2VQLConverter() {
        this(null, ConfigurationParametersManager.getBooleanParameter("viewtovqloptimization", true));
    }

    /**
     * Constructs a hierarchicalView2VQL converter for the given database.
     */
    public HierarchicalView2VQLConverter(final String database, final boolean viewToVqlOptimization) {
        // Leaves hierarchicalView null. convertView then compares against this.database, emits no
        // types, and stored procedure parameters come from the procedure view itself.
        this(database, viewToVqlOptimization, null);
    }

    /**
     * Constructs a hierarchicalView2VQL converter
     *
     * @param database
     *          database of the hierarchical view.
     * @param hierarchicalView
     *          hierarchicalView
     */
    public HierarchicalView2VQLConverter(final String database, final boolean viewToVqlOptimization, final HierarchicalViewVO hierarchicalView) {
        this(database, viewToVqlOptimization, hierarchicalView, false);
    }

    /**
     * Constructs a hierarchicalView2VQL converter
     *
     * @param database
     *          database of the searched hierarchicalView.
     * @param hierarchicalView
     *          hierarchicalView
     */
    public HierarchicalView2VQLConverter(final String database, final boolean viewToVqlOptimization, final HierarchicalViewVO hierarchicalView, final boolean generateProperties) {
        // resetBuffers must run here, because every convert method appends to the clause buffers
        // without checking for null.
        this.hierarchicalView = hierarchicalView;
        this.viewToVqlOptimization = viewToVqlOptimization;
        this.database = database;
        this.generateProperties = generateProperties;
        resetBuffers();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> toVQL(final VDBObject vbdObject, final boolean generateDrop,
            final boolean generateReplace, final boolean generateChown, final HashMap<String, String> converterOptions)
            throws InvalidVDBObjectException {

        // databaseOption is passed as null, and the full overload assigns it to database,
        // replacing any database given to the constructor.
        return toVQL(vbdObject, generateDrop, generateReplace, generateChown, converterOptions, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> toVQL(final VDBObject vbdObject, final boolean generateDrop,
            final boolean generateReplace, final boolean generateChown, final HashMap<String, String> converterOptions,
            final VQLPropertiesVO vqlProperties, final String databaseOption) throws InvalidVDBObjectException {
        // Any object that is not a HierarchicalViewVO fails this cast with ClassCastException.
        // Each call overwrites the hierarchical view, options, database and properties held by the
        // instance. Fields that resetBuffers does not clear, such as owners and description, can
        // still hold values from a previous call.
        hierarchicalView = (HierarchicalViewVO) vbdObject;
        generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(converterOptions);
        this.converterOptions = converterOptions;
        this.database = databaseOption;
        this.vqlProperties = vqlProperties;
        ViewVO view = hierarchicalView.getRootView();
        // The root's check option is passed down. convertView lets public views use their own
        // check option, while hidden views inherit this one.
        int checkOption = view.getCheckOption();

        // Dependencies count as included when the options do not say otherwise. With them on,
        // referenced views get their own statements, which are mostly added before the statements
        // of the view that uses them.
        boolean includeDependencies = includeDependencies(converterOptions, true);

        // filterVQLs runs on the final list because addAllVQLs does no filtering when
        // viewToVqlOptimization is false, so null-named and repeated statements could still be
        // present.
        return filterVQLs(
                convertView(view, generateChown, generateDrop, generateReplace, hierarchicalView.getSubViews(),
                        hierarchicalView.getStoredProcedureViews(), checkOption, includeDependencies));
    }

    /**
     * Removes statements for a view whose name was null and keeps only the first copy of every
     * other statement, in order. Concatenating null into a string yields the text null, so, for
     * example, DROP VIEW IF EXISTS null CASCADE is dropped. Such statements appear after viewVQL
     * has reset identifiedViewName and a second viewVQL call is made for the same view.
     */
    private static List<String> filterVQLs(List<String> vqls) {
        List<String> vqls2 = new LinkedList<String>();

        for (String aVql : vqls) {
            if (!aVql.startsWith("DROP VIEW IF EXISTS " + null + " CASCADE")
                    && !aVql.startsWith("CREATE VIEW " + null + " ")
                    && !aVql.startsWith("CREATE OR REPLACE VIEW " + null + " ")) {
                // A linear contains check keeps the original order; a later repeat, such as a DROP
                // emitted by two branches, is discarded.
                if(!vqls2.contains(aVql)){
                    vqls2.add(aVql);
                }
            }
        }

        return vqls2;
    }

    /**
     * Dispatches on the concrete view class and returns the statements for view and, as the
     * options allow, its dependencies. Hidden views are usually converted by the caller's own
     * instance, so their clauses land in the shared buffers. A null view yields an empty list.
     */
    private List<String> convertView(final ViewVO view,
                                     final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                     final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, final int checkOption,
                                     final boolean includeDependencies)
            throws InvalidVDBObjectException {
        // Stays empty for a view class that no branch below matches; types and triggers can still
        // be added to it.
        List<String> vqls = new ArrayList<String>(0);
        boolean continueProcessing;
        // current database name
        String currentDatabase = this.database;
        // When a hierarchical view is set, its root's database is the reference instead of
        // this.database. Views of any other database still go through the whole conversion and
        // fill the buffers, but their statements are cleared at the end.
        if(this.hierarchicalView!=null &&  this.hierarchicalView.getRootView()!=null) {
            currentDatabase = this.hierarchicalView.getRootView().getDatabase();
        }
        if (view != null) {
            continueProcessing = currentDatabase == null || currentDatabase.equals(view.getDatabase());

            // Add types
            List<String> typesVQLs = new ArrayList<String>(0);
            // Types are converted first, with replace on and no drop, but are appended only after
            // the view's own statements. This happens only when the hierarchical view is marked
            // for the repository and has at least one type, and it is repeated on every recursive
            // call, leaving repeats to addAllVQLs.
            if (this.hierarchicalView != null && this.hierarchicalView.isToRepository() && this.hierarchicalView.getTypes() != null
                    && this.hierarchicalView.getTypes().size() > 0) {
                Type2VQLConverter type2VQLConverter = new Type2VQLConverter();
                for (TypeVO type : this.hierarchicalView.getTypes()) {
                    addAllVQLs(type2VQLConverter.toVQL(type, false, true, false, null), typesVQLs);
                }
            }
            // Only a public view builds the WITH clause, replacing any earlier one. Hidden views
            // reached through recursion keep the WITH clause of the outer view.
            if (view.isPublic()) {
                buildWithClause(view.getCommonTableExpressions(), subViews, storedProcedureViews);
            }
            // For example, a hidden select under a public project with check option 2 is built
            // with 2, whatever its own value.
            final int theCheckOption = view.isPublic() ? view.getCheckOption() : checkOption;
            if (view instanceof ProjectViewVO) {
                vqls = convertProjectView((ProjectViewVO) view, generateChown, generateDrop,
                        generateReplace, subViews, storedProcedureViews, theCheckOption, generateProperties, includeDependencies);
            } else if (view instanceof SelectViewVO) {
                vqls = convertSelectView((SelectViewVO) view, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, theCheckOption, generateProperties, includeDependencies);
            } else if (view instanceof GroupByViewVO) {
                vqls = convertGroupByView((GroupByViewVO) view, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, theCheckOption, generateProperties, includeDependencies);
            } else if (view instanceof JoinViewVO) {
                vqls = convertJoinView((JoinViewVO) view, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, theCheckOption, generateProperties, includeDependencies);
            } else if (view instanceof UnionViewVO) {
                UnionViewVO unionView = (UnionViewVO) view;
                // A union flagged as built from OR conditions is rewritten as one select whose
                // condition is the OR of the branch conditions. loadViewState runs first so the
                // union's name and metadata apply. The select's own loadViewState replaces them
                // unless the select's name starts with an underscore.
                if (unionView.isFromORConditions()) {
                    loadViewState(view);
                    List<ViewWrapperVO> baseWrappers = unionView.getBaseTableWrappers();
                    ORConditionVO or = new ORConditionVO();
                    SelectViewVO firstSelect = null;
                    for (ViewWrapperVO baseWrapper : baseWrappers) {
                        ViewVO viewDescription = HierarchicalViewVO
                                .findSubView(subViews, storedProcedureViews, baseWrapper);
                        if (viewDescription instanceof SelectViewVO) {
                            SelectViewVO selectView = (SelectViewVO) viewDescription;
                            if (firstSelect == null) {
                                firstSelect = selectView;
                            }
                            // Only SelectViewVO branches contribute here; other branch types are
                            // ignored. The first select found carries the combined condition.
                            or.addSubCondition(selectView.getCondition());
                        }
                    }
                    if (firstSelect != null) {
                        ConditionVO oldCondition = firstSelect.getCondition();
                        // The first select's condition is swapped for the OR only for the
                        // recursive conversion and is put back after the call returns, so later
                        // conversions see the original VO. The recursion receives checkOption, not
                        // theCheckOption.
                        firstSelect.setCondition(or);
                        addAllVQLs(convertView(firstSelect, generateChown, generateDrop, generateReplace,
                                subViews, storedProcedureViews, checkOption, includeDependencies), vqls);
                        firstSelect.setCondition(oldCondition);
                    } else {
                        // With no select branch, the union is written as an ordinary set
                        // operation.
                        vqls = convertSetOperationView(view, generateChown, generateDrop, generateReplace,
                                subViews, storedProcedureViews, theCheckOption, includeDependencies);
                    }
                } else {
                    vqls = convertSetOperationView(view, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, theCheckOption, includeDependencies);
                }
            } else if (view instanceof MinusViewVO) {
                vqls = convertSetOperationView(view, generateChown, generateDrop, generateReplace, subViews,
                        storedProcedureViews, theCheckOption, includeDependencies);
            } else if (view instanceof IntersectViewVO) {
                vqls = convertSetOperationView(view, generateChown, generateDrop, generateReplace, subViews,
                        storedProcedureViews, theCheckOption, includeDependencies);
            } else if (view instanceof FlattenViewVO) {
                vqls = convertFlattenView((FlattenViewVO) view, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, theCheckOption, includeDependencies);
            } else if (view instanceof InterfaceViewVO) {
                vqls = convertInterfaceView((InterfaceViewVO) view, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, theCheckOption, includeDependencies, includeOnlySelectOrCall(converterOptions));
            } else if (includeOnlySelectOrCall(converterOptions) && view instanceof StoredProcedureViewVO) {
                vqls = storedProcedureCallVQL((StoredProcedureViewVO)view);
            } else if (includeOnlySelectOrCall(converterOptions) && view instanceof BaseViewVO) {
                vqls = simpleSelectVQL(view);
            }
            // Triggers are added, after the view statements, for every non-base view that has one.
            if (!(view instanceof BaseViewVO) && view.getTrigger() != null) {
                vqls.addAll(BaseView2VQLConverter.triggersToVQL(view.getTrigger()));
            }
            if (this.hierarchicalView != null && this.hierarchicalView.isToRepository() && this.hierarchicalView.getTypes() != null
                    && this.hierarchicalView.getTypes().size() > 0) {
                addAllVQLs(typesVQLs, vqls);
            }
            // The list is cleared only after all the work is done. The buffers and recursive
            // conversions for a view of another database have already run; only the returned
            // statements are discarded.
            if (!continueProcessing) {
                vqls.clear();
            }
        }
        return vqls;
    }

    /**
     * Copies into fields the naming and metadata that a CREATE VIEW needs. Views whose name starts
     * with an underscore are skipped entirely, so they keep whatever an outer view loaded. Owner
     * names equal to **NO_OWNER**, ignoring case, are ignored; because resetBuffers never clears
     * creatorUser or lastModifierUser, an earlier value then remains.
     */
    private void loadViewState(final ViewVO view) {
        if (!view.getName().startsWith("_")) {
            identifiedViewName = UtilConverter.getIdentifier(view.getName(), generateProperties);
            hasNonDefaultI18n = !view.isDefaultI18n();
            // Compares the type string, so only a type of exactly INTERFACE makes viewVQL emit the
            // INTERFACE form of DROP.
            interfaceView = "INTERFACE".equals(view.getType());
            description = view.getElementDescription();
            folder = view.getFolder();
            layoutBounds = view.getLayoutBounds();
            viewParameters = view.getParameters();
            fieldPropertiesMap = view.getFieldPropertiesMap();
            if(view.getElementProperties().getUserCreator() != null
                    && !view.getElementProperties().getUserCreator().equalsIgnoreCase("**NO_OWNER**")){
                creatorUser = view.getElementProperties().getUserCreator();
            }
            if(view.getElementProperties().getLastUserModifier() != null
                    && !view.getElementProperties().getLastUserModifier().equalsIgnoreCase("**NO_OWNER**")){
                lastModifierUser = view.getElementProperties().getLastUserModifier();
            }
        }
    }

    /**
     * Builds the name by which a view is referenced, prefixed with the database only when the
     * wrapper names one that differs from currentDatabase. A SELECT common table expression is
     * referenced by its alias; without an alias the result is empty, even if a prefix was built.
     * With no view the wrapper name is used; with neither, the result is empty.
     */
    private static String getViewIdentifier(final ViewVO view, final ViewWrapperVO viewWrapper,
            final boolean generateProperties, final String currentDatabase) {
        String viewIdentifier = "";

        StringBuilder viewFieldSB = new StringBuilder();
        if (viewWrapper != null && viewWrapper.getDatabaseName() != null && !viewWrapper.getDatabaseName().equals(currentDatabase)) {
            viewFieldSB.append(getIdentifier(viewWrapper.getDatabaseName(), generateProperties) + ".");
        }

        if (view != null) {
            final String viewName = view.getName();
            // The type string decides the cast, so a common table expression typed SELECT must be
            // a SelectViewVO.
            if (view.isCommonTableExpression() && "SELECT".equals(view.getType())) {
                SelectViewVO selectView = (SelectViewVO) view;
                if (selectView.getViewAlias() != null) {
                    viewFieldSB.append(getIdentifier(selectView.getViewAlias(), generateProperties));
                    viewIdentifier = viewFieldSB.toString();
                }
            } else {
                viewFieldSB.append(getIdentifier(viewName, generateProperties));
                viewIdentifier = viewFieldSB.toString();
            }
        } else if (viewWrapper != null) {
            viewFieldSB.append(getIdentifier(viewWrapper.getName(), generateProperties));
            viewIdentifier = viewFieldSB.toString();
        }
        return viewIdentifier;
    }

    /**
     * Always uses this converter's generateProperties, fullFunctionVisitor and hierarchical view.
     */
    private String buildFromIdentifier(final ViewVO view, final ViewWrapperVO viewWrapper,
            final String currentDatabase) {
        return getFromIdentifier(view, viewWrapper, generateProperties, currentDatabase, fullFunctionVisitor, this.hierarchicalView);
    }

    /**
     * Returns the reference name from getViewIdentifier. For a stored procedure view, the
     * parenthesized parameter list from addStoredProcedureParameters is appended to it, giving
     * something like proc(1,2).
     */
    protected static String getFromIdentifier(final ViewVO view, final ViewWrapperVO viewWrapper,
            final boolean generateProperties, final String currentDatabase, final Function2VQLVisitor fullFunctionVisitor,
            final HierarchicalViewVO hierarchicalView) {

        String viewIdentifier = getViewIdentifier(view, viewWrapper, generateProperties, currentDatabase);

        if (viewIdentifier != null ) {
            final StringBuffer buffer = new StringBuffer(viewIdentifier);

            if (view != null && view instanceof StoredProcedureViewVO) {
                addStoredProcedureParameters(buffer, (StoredProcedureViewVO) view, generateProperties,
                        fullFunctionVisitor, hierarchicalView);
            }
            return buffer.toString();
        } else {
            return viewIdentifier;
        }

    }

    /**
     * Writes the project fields and then references, sub-selects or merges the base view. The
     * field list is built in sb and appended to the select list only once the kind of base is
     * known, because in the OR-union case the select list may come from a branch instead.
     */
    private List<String> convertProjectView(final ProjectViewVO view,
                                            final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                            final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, final int checkOption,
                                            final boolean generateProperties, final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final List<String> vqls = new LinkedList<String>();

        // A non-empty select list means an outer view already wrote fields, so a separator goes in
        // before this view's fields.
        if (selectList.length() > 0) {
            selectList.append(", ");
        }

        if (view.isFormattedVQL() && view.getExpresion() != null) {
            formattedVQL = view.getExpresion();
        }

        // Only a public view sets the primary key that viewVQL writes into CREATE VIEW.
        if (view.isPublic()) {
            primaryKey = view.getPrimaryKey();
        }
        StringBuffer sb = new StringBuffer();
        Iterator<ProjectFunctionVO> it;
        final ViewWrapperVO baseTableWrapper = view.getBaseTableWrapper();
        final ViewVO baseView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, baseTableWrapper);
        Map<String, ProjectFunctionVO> projectFields = null;
        // When the base is a hidden, non-CTE group by and this project has parameters, the
        // group-by fields are indexed by alias. A project field whose name matches an alias is
        // then replaced by the group-by field. For example, a group-by field SUM(x) AS total makes
        // a project field named total come out as SUM(x) AS total.
        if (baseView != null && !baseView.isPublic() && !baseView.isCommonTableExpression()) {
            if ("GROUPBY".equals(baseView.getType()) && view.getParameters() != null && view.getParameters().size() > 0) {
                projectFields = new HashMap<String, ProjectFunctionVO>();
                GroupByViewVO groupByView = (GroupByViewVO) baseView;
                List<ProjectFunctionVO> groupByProjectFields = groupByView.getProjectFields();
                ProjectFunctionVO tempPF;
                String tempPFAlias;
                for (ProjectFunctionVO s : groupByProjectFields) {
                    tempPF = s;
                    tempPFAlias = tempPF.getAlias();
                    if (tempPFAlias != null) {
                        projectFields.put(tempPF.getAlias(), tempPF);
                    }
                }
            }
        }
        FieldVO functionFieldVO;
        ProjectFunctionVO pfVO;
        String fieldAlias;
        String functionFieldName;
        // True only when both databases are known and differ. In that case, fields that name a
        // view but no database are given the project's database.
        boolean differentDatabase = database != null && view.getDatabase() != null && !database.equals(view.getDatabase());
        for (it = view.getProjectFields().iterator(); it.hasNext();) {
            pfVO = it.next();
            functionFieldName = null;
            if (pfVO.getFunctionParameter() instanceof FieldVO) {
                functionFieldVO = (FieldVO) pfVO.getFunctionParameter();
                // This sets the database name on the FieldVO inside the view description, so the
                // change stays in the caller's objects after conversion.
                if (differentDatabase && functionFieldVO.getDatabaseName() == null && functionFieldVO.getViewName() != null) {
                    functionFieldVO.setDatabaseName(view.getDatabase());
                }
                // A * field gets the subview alias as its view name. Like the database change
                // above, this is written into the VO itself.
                if (FieldVO.ALL_FIELDS.equals(functionFieldVO) && view.getSubViewAlias() != null) {
                    functionFieldVO.setViewName(view.getSubViewAlias());
                }
                functionFieldName = functionFieldVO.getFieldName();
            }
            // functionFieldName is null for parameters that are not fields, so those never match
            // an alias.
            if (projectFields != null && projectFields.containsKey(functionFieldName)) {
                pfVO = projectFields.get(functionFieldName);
            }
            final FunctionParameterVO function = pfVO.getFunctionParameter();
            fieldAlias = pfVO.getAlias();
            sb.append(fullFunctionVisitor.toVQL(function, generateProperties));
            if (fieldAlias != null) {
                sb.append(" AS ").append(getIdentifier(fieldAlias, generateProperties));
            }

            if (it.hasNext()) {
                sb.append(", ");
            }
        }

        // Must run before any viewVQL call below, which reads the name, folder, description,
        // parameters and field properties loaded here.
        loadViewState(view);

        addOrderByFields(view);

        if (fromClause.length() > 0) {
            fromClause.append(", ");
        }
        // A base marked as a sub-select, other than a union, is inlined into FROM as a bracketed
        // sub-query with the optional alias. A fresh converter converts it, so its statements are
        // separate and its clauses stay out of these buffers.
        if (baseView != null && baseView.isSubViewFrom() && !"UNION".equals(baseView.getType())) {
            selectList.append(sb);
            appendBrackets(fromClause, subSelectToVQL(baseView, subViews, storedProcedureViews));
            if (view.getSubViewAlias() != null) {
                fromClause.append(" AS ").append(view.getSubViewAlias());
            }
            addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization, this.hierarchicalView)
                    .convertView(baseView, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                    vqls);
        } else if (baseView != null && !baseView.isPublic() && !(baseView instanceof StoredProcedureViewVO)
                && !baseView.isCommonTableExpression()) {
            if ("UNION".equals(baseView.getType())) {
                UnionViewVO unionView = (UnionViewVO) baseView;
                if (unionView.isFromORConditions()) {
                    List<ViewWrapperVO> baseWrappers = unionView.getBaseTableWrappers();
                    ORConditionVO or = new ORConditionVO();
                    SelectViewVO firstSelect = null;
                    for (ViewWrapperVO baseWrapper : baseWrappers) {
                        ViewVO viewDescription = HierarchicalViewVO
                                .findSubView(subViews, storedProcedureViews, baseWrapper);
                        if (viewDescription instanceof SelectViewVO) {
                            // sb is appended once and then set to null, so the select list is not
                            // written twice when several branches are selects.
                            if (sb != null) {
                                selectList.append(sb);
                                sb = null;
                            }
                            SelectViewVO selectView = (SelectViewVO) viewDescription;
                            if (firstSelect == null) {
                                firstSelect = selectView;
                            }
                            or.addSubCondition(selectView.getCondition());
                        } else if (viewDescription instanceof ProjectViewVO) {
                            // A project branch over a select writes that project's fields into the
                            // select list instead of this view's fields, and only if sb has not
                            // been used yet. Its select's condition joins the OR.
                            ProjectViewVO pv = (ProjectViewVO) viewDescription;
                            final ViewVO vv = HierarchicalViewVO
                                    .findSubView(subViews, storedProcedureViews, pv.getBaseTableWrapper());
                            if (vv instanceof SelectViewVO) {
                                if (sb != null) {
                                    it = pv.getProjectFields().iterator();
                                    while (it.hasNext()) {
                                        pfVO = it.next();
                                        fieldAlias = pfVO.getAlias();
                                        final FunctionParameterVO function = pfVO.getFunctionParameter();
                                        selectList.append(fullFunctionVisitor.toVQL(function, generateProperties));
                                        if (fieldAlias != null) {
                                            selectList.append(" AS ").append(getIdentifier(fieldAlias, generateProperties));
                                        }
                                        if (it.hasNext()) {
                                            selectList.append(", ");
                                        }
                                    }
                                    sb = null;
                                }
                                // Repeats the lookup that gave vv, with the cast now checked.
                                SelectViewVO selectVO = (SelectViewVO) HierarchicalViewVO
                                        .findSubView(subViews, storedProcedureViews, pv.getBaseTableWrapper());
                                if (firstSelect == null) {
                                    firstSelect = selectVO;
                                }
                                or.addSubCondition(selectVO.getCondition());
                            }
                        }
                    }
                    // The combined condition is attached to the first select only while this
                    // instance converts it, merging into these buffers, and is restored
                    // afterwards.
                    if (firstSelect != null) {
                        ConditionVO oldCondition = firstSelect.getCondition();
                        firstSelect.setCondition(or);
                        addAllVQLs(convertView(firstSelect, generateChown, generateDrop, generateReplace,
                                subViews, storedProcedureViews, checkOption, includeDependencies), vqls);
                        firstSelect.setCondition(oldCondition);
                    } else {
                        // With no usable select branch, a separate converter converts the union.
                        // As a hidden set operation, the union leaves its whole body in that
                        // converter's fromClause, which is bracketed into this FROM.
                        selectList.append(sb);
                        HierarchicalView2VQLConverter hv2VQLConverter = new HierarchicalView2VQLConverter(database, viewToVqlOptimization);
                        addAllVQLs(hv2VQLConverter.convertView(baseView, generateChown, generateDrop, generateReplace,
                                subViews, storedProcedureViews, checkOption, includeDependencies), vqls);

                        appendBrackets(fromClause, hv2VQLConverter.fromClause.toString());
                    }
                } else {
                    selectList.append(sb);
                    HierarchicalView2VQLConverter hv2VQLConverter = new HierarchicalView2VQLConverter(database, viewToVqlOptimization);
                    addAllVQLs(hv2VQLConverter.convertView(baseView, generateChown, generateDrop, generateReplace,
                            subViews, storedProcedureViews, checkOption, includeDependencies), vqls);

                    appendBrackets(fromClause, hv2VQLConverter.fromClause.toString());
                }
            } else {
                // Other hidden bases recurse with this instance, so their FROM, WHERE and GROUP BY
                // parts join this one. DISTINCT goes at the start of the select list, and
                // buildSelectBody then avoids writing it twice.
                selectList.append(sb);
                if (view.isDistinct()) {
                    selectList.insert(0, "DISTINCT ");
                }

                addAllVQLs(convertView(baseView, generateChown, generateDrop, generateReplace, subViews,
                        storedProcedureViews, checkOption, includeDependencies), vqls);
            }
        } else {
            // The base is public, a stored procedure, a CTE or unresolved, so it ends the merged
            // chain. It is referenced by name, and the CREATE VIEW for the currently loaded view
            // name is built from the buffers at this point.
            selectList.append(sb);

            final String fromIdentifier = buildFromIdentifier(baseView, baseTableWrapper, this.database);
            fromClause.append(fromIdentifier);

            // The base's ALTER statements are included only when dependencies are on and the base
            // is in the same database, compared ignoring case, or when there is no base.
            boolean includeCreateView = includeDependencies && (baseView==null?true:
                        StringUtils.equalsIgnoreCase(baseView.getDatabase(), view.getDatabase()));

            // viewVQL uses baseView only for its ALTER statements and the warning text; the CREATE
            // takes the name loaded by loadViewState. viewVQL also resets the buffers, so every
            // step after this sees empty clauses.
            final List<String> attributesVQLs = viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, baseView,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(),
                    view.getDataMovementPlan(), view.getMppMovementPlan(),
                    includeCreateView);

            // Dependency statements go in before attributesVQLs, so the base view is created
            // before the view that selects from it.
            if (includeDependencies) {
                addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization, this.hierarchicalView, generateProperties)
                        .convertView(baseView, generateChown, generateDrop, generateReplace, subViews,
                                storedProcedureViews, checkOption, includeDependencies),
                        vqls);
            }

            addAllVQLs(attributesVQLs, vqls);
        }

        // If viewVQL already ran for this chain, identifiedViewName is now null. The DROP and
        // CREATE built here then read DROP VIEW IF EXISTS null CASCADE and CREATE VIEW null ...,
        // which addAllVQLs or filterVQLs discard, and mainly this view's ALTER statements survive.
        // When the sub-select branch ran instead, nothing was reset and this call builds the full
        // CREATE.
        if (view.isPublic()) {
            addAllVQLs(viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, view,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(),
                    view.getMppMovementPlan(), true),
                    vqls);
        }
        return vqls;
    }

    /**
     * Adds the condition to the shared WHERE clause, converts views that are used only in
     * sub-queries, and then handles the base view the way convertProjectView does.
     */
    private List<String> convertSelectView(final SelectViewVO view,
                                           final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                           final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                                           final int checkOption, final boolean generateProperties, final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final List<String> vqls = new LinkedList<String>();

        if (view.isFormattedVQL() && view.getExpresion() != null) {
            formattedVQL = view.getExpresion();
        }

        final Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor(database);
        condition2VQLVisitor.setGenerateProperties(generateProperties);

        // For example, an outer select with a > 1 over a hidden select with b = 2 gives WHERE a >
        // 1 AND b = 2.
        if (view.getCondition() != null) {
            if (whereClause.length() > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append(condition2VQLVisitor.toVQL(view.getCondition()));
        }

        loadViewState(view);

        addOrderByFields(view);

        ViewWrapperVO baseTableWrapper = view.getBaseTableWrapper();
        ViewVO bv = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, baseTableWrapper);

        // Views referenced from sub-queries, other than the base, are de-duplicated through the
        // HashSet. When dependencies are included, each is converted by its own converter, so its
        // statements come before this view's.
        Set<ViewWrapperVO> subViewsFromWrappers = new HashSet<ViewWrapperVO>();

        List<ViewWrapperVO> viewWrappers = view.getViewsFromSubQueries();
        for (ViewWrapperVO viewWrapperVO : viewWrappers) {
            if (!viewWrapperVO.equals(view.getBaseTableWrapper())) {
                subViewsFromWrappers.add(viewWrapperVO);
            }
        }

        for (ViewWrapperVO subViewWrapper: subViewsFromWrappers) {
            ViewVO subView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, subViewWrapper);
            HierarchicalView2VQLConverter subViewVQLConverter = new HierarchicalView2VQLConverter(database, this.viewToVqlOptimization);
            if(includeDependencies) {
                addAllVQLs(subViewVQLConverter.convertView(subView, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, checkOption, includeDependencies), vqls);
            }
        }

        if (bv != null && bv.isSubViewFrom()) {
            if (fromClause.length() > 0) {
                fromClause.append(", ");
            }
            appendBrackets(fromClause, subSelectToVQL(bv, subViews, storedProcedureViews));
            if (view.getViewAlias() != null) {
                // A select alias follows the sub-query after a space, with no AS, unlike project
                // and join aliases.
                fromClause.append(" ").append(getIdentifier(view.getViewAlias(), generateProperties));
            }
            addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization)
                    .convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                    vqls);
        } else if (bv != null && !bv.isPublic() && !(bv instanceof StoredProcedureViewVO)
                && !bv.isCommonTableExpression()) {
            // If the select list is still empty it becomes DISTINCT alone, and buildSelectBody
            // then adds *, so the statement reads SELECT DISTINCT * FROM ...
            if (view.isDistinct()) {
                selectList.insert(0, "DISTINCT ");
            }
            addAllVQLs(convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                    storedProcedureViews, checkOption, includeDependencies), vqls);
        } else {
            if (fromClause.length() > 0) {
                fromClause.append(", ");
            }
            // The base is public, a stored procedure, a CTE or unresolved, so it is referenced by
            // name and the CREATE VIEW is built here, as in convertProjectView.
            final String fromIdentifier = buildFromIdentifier(bv, view.getBaseTableWrapper(), this.database);
            fromClause.append(fromIdentifier);

            if (view.getViewAlias() != null) {
                fromClause.append(" ").append(getIdentifier(view.getViewAlias(), generateProperties));
            }

            boolean includeCreateView = includeDependencies && (bv==null?true:
                         StringUtils.equalsIgnoreCase(bv.getDatabase(), view.getDatabase()));

            final List<String> attributesVQLs = viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, bv,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(),
                    view.getDataMovementPlan(), view.getMppMovementPlan(), includeCreateView);

            if (includeDependencies) {
                addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization, this.hierarchicalView, generateProperties)
                        .convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                                storedProcedureViews, checkOption, includeDependencies),
                        vqls);
            }

            addAllVQLs(attributesVQLs, vqls);
        }
        if (view.isPublic()) {
            addAllVQLs(viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, view,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(),
                    view.getMppMovementPlan(), true),
                    vqls);
        }

        return vqls;
    }

    /**
     * Writes the select fields, GROUP BY expressions and HAVING condition into the shared buffers
     * and resolves the base as the other converters do. A hidden PROJECT base is converted
     * separately and used as a bracketed derived table.
     */
    private List<String> convertGroupByView(final GroupByViewVO view,
                                            final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                            final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                                            final int checkOption, final boolean generateProperties, final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final List<String> vqls = new LinkedList<String>();

        if (view.isFormattedVQL() && view.getExpresion() != null) {
            formattedVQL = view.getExpresion();
        }
        // A select list already written by an outer project wins; the group by's own project
        // fields are written only when the list is still empty.
        boolean selectListFill = false;
        if (selectList.length() > 0) {
            selectListFill = true;
        }

        if (view.isPublic()) {
            primaryKey = view.getPrimaryKey();
        }
        if (!selectListFill) {
            Iterator<ProjectFunctionVO> it = view.getProjectFields().iterator();
            String fieldAlias = null;
            FunctionParameterVO pParameter;
            ProjectFunctionVO pfVO;
            while (it.hasNext()) {
                pfVO = it.next();
                fieldAlias = pfVO.getAlias();
                pParameter = pfVO.getFunctionParameter();

                selectList.append(fullFunctionVisitor.toVQL(pParameter, generateProperties));
                if (fieldAlias != null) {
                    selectList.append(" AS ").append(getIdentifier(fieldAlias, generateProperties));
                }

                if (it.hasNext()) {
                    selectList.append(", ");
                }
            }
        }

        // GROUP BY fields from nested group-by views are joined with commas.
        if (groupByClause.length() > 0) {
            groupByClause.append(", ");
        }

        final Iterator<FunctionParameterVO> it = view.getGroupByFields().iterator();
        while (it.hasNext()) {
            final FunctionParameterVO function = it.next();
            groupByClause.append(fullFunctionVisitor.toVQL(function, generateProperties));

            if (it.hasNext()) {
                groupByClause.append(", ");
            }
        }

        // HAVING conditions from nested group-by views are joined with AND, like WHERE.
        if (view.getHavingCondition() != null) {
            if (havingClause.length() > 0) {
                havingClause.append(" AND ");
            }

            final Condition2VQLVisitor condition2VQLVisitor = new Condition2VQLVisitor(database);
            condition2VQLVisitor.setGenerateProperties(generateProperties);
            havingClause.append(condition2VQLVisitor.toVQL(view.getHavingCondition()));
        }

        loadViewState(view);

        addOrderByFields(view);

        final ViewVO bv = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, view.getBaseTableWrapper());

        if (bv != null && bv.isSubViewFrom()) {
            if (fromClause.length() > 0) {
                fromClause.append(", ");
            }
            appendBrackets(fromClause, subSelectToVQL(bv, subViews, storedProcedureViews));
            addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization)
                    .convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                    vqls);
        } else if (bv != null && !bv.isPublic() && !(bv instanceof StoredProcedureViewVO)
                && !bv.isCommonTableExpression()) {
            if (view.isDistinct()) {
                selectList.insert(0, "DISTINCT ");
            }
            // A hidden PROJECT base is converted by its own converter, and that converter's SELECT
            // body becomes a derived table in FROM, so the project's select list does not collide
            // with the group by's.
            if (!bv.isPublic() && bv.getType().equals("PROJECT") && !bv.isCommonTableExpression()) {
                HierarchicalView2VQLConverter hv2VQLConverter = new HierarchicalView2VQLConverter(database, viewToVqlOptimization);
                addAllVQLs(hv2VQLConverter.convertView(bv, generateChown, generateDrop,
                        generateReplace, subViews, storedProcedureViews, checkOption, includeDependencies), vqls);

                // -1 is not 1, 2 or 3, so no WITH CHECK OPTION is written inside the derived
                // table.
                appendBrackets(fromClause, hv2VQLConverter.buildSelectBody(-1, bv.isDistinct()).toString());
            } else {
                addAllVQLs(convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                        storedProcedureViews, checkOption, includeDependencies), vqls);
            }
        } else {
            if (fromClause.length() > 0) {
                fromClause.append(", ");
            }
            final String fromIdentifier = buildFromIdentifier(bv, view.getBaseTableWrapper(), this.database);
            fromClause.append(fromIdentifier);

            boolean includeCreateView = includeDependencies && (bv==null?true:
                    StringUtils.equalsIgnoreCase(bv.getDatabase(), view.getDatabase()));

            final List<String> attributesVQL = viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, bv,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(),
                    view.getDataMovementPlan(), view.getMppMovementPlan(), includeCreateView);

            if (includeDependencies) {
                addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization, this.hierarchicalView, generateProperties)
                        .convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                                storedProcedureViews, checkOption, includeDependencies),
                        vqls);
            }

            addAllVQLs(attributesVQL, vqls);
        }

        if (view.isPublic()) {
            addAllVQLs(viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, view,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(), view.getDataMovementPlan(),
                    view.getMppMovementPlan(), true),
                    vqls);
        }

        return vqls;
    }

    /**
     * Builds the join text in sb in this order: first side, method, order, join keyword, parallel
     * number, second side, then ON or USING. It then appends the text to the shared FROM. Each
     * side gets a fresh converter, whose statements and FROM text are read after it runs.
     */
    private List<String> convertJoinView(final JoinViewVO view,
                                         final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                         final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                                         final int checkOption, final boolean generateProperties, final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final List<String> vqls = new LinkedList<String>();
        final StringBuffer sb = new StringBuffer();

        if (view.isFormattedVQL() && view.getExpresion() != null) {
            formattedVQL = view.getExpresion();
        }

        // First table
        final ViewWrapperVO firstTableWrapper = view.getFirstTableWrapper();
        final ViewVO firstView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, firstTableWrapper);
        HierarchicalView2VQLConverter module = new HierarchicalView2VQLConverter(database, viewToVqlOptimization);
        if (firstView != null && firstView.isSubViewFrom()) {
            appendBrackets(sb, subSelectToVQL(firstView, subViews, storedProcedureViews), true);
            if (view.getFirstAlias() != null) {
                sb.append(" AS ");
                sb.append(getIdentifier(view.getFirstAlias(), generateProperties));
            }

            addAllVQLs(module
                    .convertView(firstView, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                    vqls);
        } else if (firstView != null && !firstView.isPublic() && !(firstView instanceof StoredProcedureViewVO)
                && !firstView.isCommonTableExpression()) {
            // A hidden join as the first side contributes its own FROM text, the nested join,
            // wrapped in parentheses only when this join has an ON condition.
            if (firstView instanceof JoinViewVO) {
                final JoinViewVO jv = (JoinViewVO) firstView;

                if (includeDependencies || !firstView.isPublic()) {
                    addAllVQLs(module.convertView(jv, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                            vqls);
                }

                if (view.getJoinCondition() != null) {
                    sb.append("(");
                }
                sb.append(module.fromClause);
                if (view.getJoinCondition() != null) {
                    sb.append(")");
                }
            } else {
                // For other hidden first sides, the child's statements come in DROP/CREATE pairs
                // when generateDrop is on. All but the last are kept as dependencies, and the last
                // statement is inlined as the text after its first AS. For example, CREATE VIEW v
                // AS SELECT * FROM t becomes SELECT * FROM t.
                Iterator<String> it = module
                        .convertView(firstView, generateChown, generateDrop, generateReplace, subViews,
                                storedProcedureViews, checkOption, includeDependencies)
                        .iterator();
                while (it.hasNext()) {
                    String dropStr = null;
                    if (generateDrop) {
                        dropStr = it.next();
                    }
                    String tempStr = it.next();
                    if (it.hasNext()) {
                        if (generateDrop) {
                            vqls.add(dropStr);
                        }
                        vqls.add(tempStr);
                    } else {
                        int pos = tempStr.indexOf("AS");
                        if (pos != -1) {
                            tempStr = tempStr.substring(pos + 2).trim();
                        }
                        sb.append(tempStr);
                    }
                }

                // The child's remaining FROM buffer text follows the inlined statement.
                sb.append(module.fromClause);
            }

        } else {
            // The first side is referenced by name; its statements are added only when
            // dependencies are on.
            if (includeDependencies) {
                addAllVQLs(module.convertView(firstView, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, checkOption, includeDependencies),
                        vqls);
            }

            sb.append(buildFromIdentifier(firstView, firstTableWrapper, this.database));

            if (view.getFirstAlias() != null) {
                sb.append(" AS ");
                sb.append(getIdentifier(view.getFirstAlias(), generateProperties));
            }
        }

        // NESTED becomes NESTED PARALLEL when a parallel number is set; other methods add nothing.
        switch (view.getMethodType()) {
        case JoinViewVO.HASH_METHOD:
            sb.append(" HASH");
            break;

        case JoinViewVO.MERGE_METHOD:
            sb.append(" MERGE");
            break;

        case JoinViewVO.NESTED_METHOD:
            if (view.getNestedParallelNumber() > 0) {
                sb.append(" NESTED PARALLEL");
            } else {
                sb.append(" NESTED");
            }
            break;

        default:
            break;
        }

        final int orderType = view.getOrderType();
        // ANY_ORDER adds nothing; other values are written by
        // ViewExecutionPlanVO.getStringOrderType.
        if (orderType != ViewExecutionPlanVO.ANY_ORDER) {
            sb.append(" ").append(ViewExecutionPlanVO.getStringOrderType(orderType));
        }

        final int joinType = view.getJoinType();
        // A comma join gives a plain comma-separated FROM; an unknown join type adds no keyword.
        if (joinType == JoinViewVO.COMMA_JOIN) {
            sb.append(", ");
        } else {
            if (view.isNaturalJoin()) {
                sb.append(" NATURAL");
            }
            if (joinType == JoinViewVO.INNER_JOIN) {
                sb.append(" INNER JOIN ");
            } else if (joinType == JoinViewVO.LEFT_OUTER_JOIN) {
                sb.append(" LEFT OUTER JOIN ");
            } else if (joinType == JoinViewVO.RIGHT_OUTER_JOIN) {
                sb.append(" RIGHT OUTER JOIN ");
            } else if (joinType == JoinViewVO.FULL_OUTER_JOIN) {
                sb.append(" FULL OUTER JOIN ");
            } else if (joinType == JoinViewVO.CROSS_JOIN) {
                sb.append(" CROSS JOIN ");
            }
        }
        // The parallel number follows the join keyword. For example, the NESTED method with
        // parallel 4 on an inner join of t1 and t2 gives t1 NESTED PARALLEL INNER JOIN 4 t2.
        if (view.getNestedParallelNumber() > 0) {
            sb.append(view.getNestedParallelNumber()).append(" ");
        }

        // Second table
        final ViewWrapperVO secondTableWrapper = view.getSecondTableWrapper();
        final ViewVO secondView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, secondTableWrapper);
        module = new HierarchicalView2VQLConverter(database, viewToVqlOptimization);
        // In a self-join the second side's statements are not added again, although its reference
        // is still written.
        boolean includeSecondTable = !firstTableWrapper.equals(secondTableWrapper);
        if (secondView != null && secondView.isSubViewFrom()) {
            appendBrackets(sb, subSelectToVQL(secondView, subViews, storedProcedureViews), true);
            if (view.getSecondAlias() != null) {
                sb.append(" AS ");
                sb.append(getIdentifier(view.getSecondAlias(), generateProperties));
            }
            if (includeSecondTable) {
                addAllVQLs(module.convertView(secondView, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, checkOption, includeDependencies),
                        vqls);
            }
        } else if (secondView != null && !secondView.isPublic() && !(secondView instanceof StoredProcedureViewVO)
                && !secondView.isCommonTableExpression()) {
            if (secondView instanceof JoinViewVO) {
                final JoinViewVO jv = (JoinViewVO) secondView;

                // Statements of a hidden join on the second side are added only when it differs
                // from the first side.
                if (includeSecondTable && (includeDependencies || !secondView.isPublic())) {
                    addAllVQLs(module.convertView(jv, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                            vqls);
                }

                if (view.getJoinCondition() != null) {
                    sb.append("(");
                }
                sb.append(module.fromClause);

                if (view.getJoinCondition() != null) {
                    sb.append(")");
                }
            } else {
                // Handled like the first side: DROP/CREATE pairs are kept and the last statement
                // is inlined from after its first AS.
                final Iterator<String> it = module
                        .convertView(secondView, generateChown, generateDrop, generateReplace, subViews,
                                storedProcedureViews, checkOption, includeDependencies)
                        .iterator();
                String dropStr;
                String tempStr;
                while (it.hasNext()) {
                    dropStr = null;
                    if (generateDrop) {
                        dropStr = it.next();
                    }
                    tempStr = it.next();
                    if (it.hasNext()) {
                        if (generateDrop) {
                            vqls.add(dropStr);
                        }
                        vqls.add(tempStr);
                    } else {
                        final int pos = tempStr.indexOf("AS");
                        if (pos != -1) {
                            tempStr = tempStr.substring(pos + 2).trim();
                        }
                        sb.append(tempStr);
                    }
                }

                // Unlike the first side, the second side's FROM text goes through appendBrackets.
                appendBrackets(sb, module.fromClause.toString());
            }

        } else {
            if (includeSecondTable && includeDependencies) {
                addAllVQLs(module.convertView(secondView, generateChown, generateDrop, generateReplace,
                        subViews, storedProcedureViews, checkOption, includeDependencies),
                        vqls);
            }

            sb.append(buildFromIdentifier(secondView, secondTableWrapper, this.database));
            if (view.getSecondAlias() != null) {
                sb.append(" AS ");
                sb.append(getIdentifier(view.getSecondAlias(), generateProperties));
            }
        }

        // An ON condition takes precedence; USING fields are written only when there is none. For
        // example, USING fields a and b give USING (a, b).
        if (view.getJoinCondition() != null) {
            sb.append(" ON ");

            final Condition2VQLVisitor visitor = new Condition2VQLVisitor(database);
            visitor.setGenerateProperties(generateProperties);
            sb.append(visitor.toVQL(view.getJoinCondition()));
            sb.append(" ");
        } else if (view.getUsingFields() != null) {
            sb.append(" USING (");

            final Iterator<FieldVO> it = view.getUsingFields().iterator();
            while (it.hasNext()) {
                final FieldVO function = it.next();
                sb.append(fullFunctionVisitor.toVQL(function, generateProperties));
                if (it.hasNext()) {
                    sb.append(", ");
                }
            }
            sb.append(")");
        }

        // Metadata is loaded once sb is complete. A public join builds its CREATE from it below,
        // while a hidden join only leaves its text in fromClause for the outer view.
        loadViewState(view);

        addOrderByFields(view);

        // Earlier FROM text from other views is separated from this join by a comma.
        if (fromClause.length() > 0) {
            fromClause.append(", ");
        }
        fromClause.append(sb.toString());

        if (view.isPublic()) {
            addAllVQLs(viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, view, view.getQueryPlan(),
                    checkOption, view.isDistinct(), view.getI18n(),
                    view.getDataMovementPlan(), view.getMppMovementPlan(), true),
                    vqls);
        }

        return vqls;
    }

    /**
     * Builds a UNION, MINUS or INTERSECT view. A public view gets DROP, then CREATE with folder,
     * description, key and field properties, WITH, body, ORDER BY and CONTEXT, then ALTER and
     * CHOWN. A hidden one only stores its body in fromClause for the caller.
     */
    private List<String> convertSetOperationView(final ViewVO view, final boolean generateChown,
            final boolean generateDrop, final boolean generateReplace, final Map<ElementReferenceVO, ViewVO> subViews,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, final int checkOption,
            final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final List<String> vqls = new LinkedList<String>();

        StringBuffer sb;
        // Captured before the body is built because buildSetOperationBody can call resetBuffers,
        // which replaces withClause with an empty buffer.
        StringBuffer currentWithClause = withClause;
        String backContextClause = null;
        // In select-or-call mode the context clause is taken out of the shared options so nested
        // conversions do not write it. A public view puts it back before building its CONTEXT when
        // it is not blank.
        if (VDBObject2VQLConverterUtil.includeOnlySelectOrCall(converterOptions)) {
            backContextClause = converterOptions.remove("__contextclause");
        }
        sb = buildSetOperationBody(view, generateChown, generateDrop, generateReplace, subViews,
                storedProcedureViews, checkOption, vqls, includeDependencies);

        // Formatted VQL replaces the WITH clause and skips the ORDER BY fields; otherwise any
        // formatted text left by an earlier view is cleared.
        if (view.isFormattedVQL() && view.getExpresion() != null) {
            formattedVQL = view.getExpresion();
            currentWithClause = new StringBuffer();
        } else {
            addOrderByFields(view);
            formattedVQL = null;
        }

        if (view.isPublic()) {

            // Uses view.getName() directly, not identifiedViewName, and never the INTERFACE form.
            if (generateDrop) {
                final StringBuilder drop = new StringBuilder();
                drop.append("DROP VIEW IF EXISTS ").append(getIdentifier(view.getName(), generateProperties))
                        .append(" CASCADE");
                vqls.add(drop.toString());
            }

            StringBuilder create = new StringBuilder();
            boolean includeCreateViewClause = isCreateViewClauseIncluded(this.converterOptions);
            if (includeCreateViewClause) {
                final String replace = generateReplace ? " OR REPLACE" : "";
                create.append("CREATE").append(replace).append(" VIEW ")
                        .append(getIdentifier(view.getName(), generateProperties));
                create.append(buildFolderClause(view.getFolder(), " ", generateProperties));
                // description was set from this view by buildSetOperationBody.
                create.append(buildDescriptionClause(description, " ", generateProperties));
                // A local key, so the primaryKey field and anything a nested view left in it are
                // ignored.
                ConstraintVO primaryKey = null;
                if (view.isPublic()) {
                    primaryKey = view.getPrimaryKey();
                }
                if (primaryKey != null) {
                    create.append(Constraint2VQLConverter.toVQL(primaryKey.getName(), primaryKey.getColumns(), false,
                            generateProperties));
                }

                create.append(buildFieldPropertiesClause(generateProperties, this.fieldPropertiesMap));

                if (view.isPublic() || view.isCommonTableExpression()) {
                    sb = new StringBuffer(removeBrackets(sb.toString()));
                }
                create.append(" AS ");
            } else if (view.isPublic() || view.isCommonTableExpression()) {
                // Without the CREATE clause the body stands alone, so it is also trimmed.
                sb = new StringBuffer(removeBrackets(sb.toString()).trim());
            }

            // Asemble full algebraic VQL
            create.append(currentWithClause);
            // The WITH clause captured before the body was built comes first, then the body.
            create.append(sb);

            // Order by clause must be also included in the node's VQL within a set operation
            if (orderByClause.length() > 0) {
                // ORDER BY applies to the whole set operation and comes after the closing bracket
                // of the body.
                create.append(" ORDER BY " + orderByClause);
            }

            if (includeOnlySelectOrCall(converterOptions) && StringUtils.isNotBlank(backContextClause)) {
                converterOptions.put("__contextclause", backContextClause);
            }

            boolean formattedInContextClause = includeFormattedInContext();
            boolean hasFormatted = hasUsableFormattedVQL();

            // hasFormatted is passed as leadingSpace, so CONTEXT is preceded by a space unless the
            // formatted text already ends in whitespace.
            create.append(getVQLContext(view.getQueryPlan(), view.getI18n(), isPublicNonDefaultI18n(view),
                    view.getDataMovementPlan(), view.getMppMovementPlan(),
                    generateProperties, formattedInContextClause, hasFormatted, this.database, this.converterOptions,
                    migrationCompatibilityMode));
            vqls.add(create.toString());
            addAllVQLs(alterViewStatements(view), vqls);
            if (generateChown) {
                final String chown = VDBObject2VQLConverterUtil.getChownSentence(view.getElementProperties(),
                        view.getName(), "VIEW", null, generateProperties);
                if (chown.length() > 0) {
                    vqls.add(chown);
                }
            }
        } else {
            // A hidden set operation hands its body to the caller through fromClause. An outer set
            // operation appends it as it is, and convertProjectView brackets it.
            fromClause = sb;
        }

        return vqls;
    }

    /**
     * True when there is no formatted VQL or it does not end in whitespace, and passed as
     * leadingSpace to getVQLContext. For example, SELECT 1 gives true, so the clause becomes a
     * space plus CONTEXT (...), while SELECT 1 followed by a space gives false.
     */
    private boolean hasUsableFormattedVQL() {
        return formattedVQL == null || !trailingWhitespacePattern.matcher(formattedVQL).find();
    }

    /**
     * Builds the bracketed body of a set operation from its branches in order, adding branch
     * statements to vqls as dependencies allow. It returns the view's formatted VQL instead when
     * there is one. For example, a UNION ALL of public views a and b gives (SELECT * FROM a UNION
     * ALL SELECT * FROM b).
     */
    private StringBuffer buildSetOperationBody(final ViewVO view, final boolean generateChown,
            final boolean generateDrop, final boolean generateReplace, final Map<ElementReferenceVO, ViewVO> subViews,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, final int checkOption,
            final List<String> vqls, final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final StringBuffer sb = new StringBuffer();
        List<ViewWrapperVO> baseWrappers;
        Iterator<ViewWrapperVO> it;

        boolean first = true;
        final boolean includeCreateViewClause = isCreateViewClauseIncluded(this.converterOptions);
        ViewVO childView = null, baseView;
        boolean base, child;
        ViewWrapperVO wrapper;
        final boolean isUnionView = view instanceof UnionViewVO;
        final boolean isUnionEquivalent = isUnionView && ((UnionViewVO) view).isEquivalentBranches();
        // Sets the description that convertSetOperationView writes into CREATE VIEW.
        this.description = view.getElementDescription();
        baseWrappers = view.getSubViewWrapperNames();
        it = baseWrappers.iterator();
        UnionViewVO.UnionType unionType = isUnionView ? ((UnionViewVO) view).getUnionType() : null;
        while (it.hasNext()) {
            wrapper = it.next();
            childView = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, wrapper);
            if (first) {
                // A distinct set operation is wrapped as SELECT DISTINCT * FROM ( ... ), except
                // for plain UNION, which already removes duplicate rows. MINUS and INTERSECT have
                // no union type, so they get the wrapper too.
                if (view.isDistinct() && unionType != UnionViewVO.UnionType.UNION) {
                    sb.append("SELECT DISTINCT * FROM ");
                }
                sb.append("(");
            } else {
                // MINUS and INTERSECT use the view's type string as their keyword; union types are
                // mapped to their own keywords.
                String type = view.getType();
                if (unionType == UnionViewVO.UnionType.UNION) {
                    type = migrationCompatibilityMode ? "SQL UNION" : "UNION";
                } else if (unionType == UnionViewVO.UnionType.UNION_ALL) {
                    type = migrationCompatibilityMode ? "SQL UNION ALL" : "UNION ALL";
                } else if (unionType == UnionViewVO.UnionType.EXTENDED_UNION_ALL) {
                    type = "EXTENDED UNION ALL";
                }
                sb.append(" ").append(type).append(" ");
                if (isUnionEquivalent) {
                    sb.append("EQUIVALENT_DELEGABLE ");
                }
            }

            if (childView != null && childView.isSubViewFrom()) {
                String viewsFromString = subSelectToVQL(childView, subViews, storedProcedureViews);
                baseView = childView;
                base = baseView instanceof UnionViewVO;
                child = base && ((UnionViewVO) baseView).isEquivalentBranches();
                // A union branch inside a union is wrapped as (SELECT * FROM ...) before
                // bracketing when either union has equivalent branches.
                if (isUnionView && base && (isUnionEquivalent || child)) {
                    viewsFromString = "(" + "SELECT * FROM " + viewsFromString + ")";
                }
                appendBrackets(sb, viewsFromString);

                final HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter(database, this.viewToVqlOptimization);
                // A hidden set operation always collects the statements of its sub-select
                // branches; a public one collects them only when dependencies are on.
                if (!view.isPublic() || includeDependencies) {
                    addAllVQLs(vqlConverter.convertView(childView, generateChown, generateDrop, generateReplace,
                                    subViews, storedProcedureViews, checkOption, includeDependencies),
                            vqls);
                }
            } else if (childView != null && !childView.isPublic() && !(childView instanceof StoredProcedureViewVO)
                    && !childView.isCommonTableExpression()) {
                // Optimization is off while the child is built. The child converter is created
                // with that value, so it keeps every statement in order for the pairing below; the
                // field is restored afterwards.
                final boolean originalViewToVqlOptimization = this.viewToVqlOptimization;
                viewToVqlOptimization = false;
                HierarchicalView2VQLConverter childConverter = new HierarchicalView2VQLConverter(database, viewToVqlOptimization,
                        this.hierarchicalView, generateProperties);
                if (MapUtils.isNotEmpty(converterOptions)) {
                    // The child gets its own copy, so removing __contextclause in the child does
                    // not change these options.
                    childConverter.converterOptions = new HashMap<String, String>(converterOptions);
                }
                final List<String> vqlsConv = childConverter.convertView(childView, generateChown, generateDrop,
                        generateReplace, subViews, storedProcedureViews, checkOption, includeDependencies);
                this.viewToVqlOptimization = originalViewToVqlOptimization;
                if (includeDependencies) {
                    addAllVQLs(vqlsConv, vqls);
                }
                // A child that left text in fromClause is inlined: a nested set operation's body
                // as it is, any other view as a full SELECT built from its buffers. resetBuffers
                // then clears this converter's buffers, which is why convertSetOperationView
                // captured withClause first.
                if (childConverter.fromClause.length() > 0) {
                    if (Objects.equals(childView.getType(), "INTERSECT")
                            || Objects.equals(childView.getType(), "MINUS")
                            || Objects.equals(childView.getType(), "UNION")) {
                        sb.append(childConverter.fromClause);
                    } else {
                        sb.append(childConverter.buildSelectStatement());
                    }
                    resetBuffers();
                } else {
                    // Otherwise the child built a statement of its own. With the CREATE clause on,
                    // only CREATE and DROP statements are kept, so statements such as ALTER are
                    // left out.
                    final List<String> vql = new LinkedList<String>();
                    Iterator<String> it2;
                    for (String s : vqlsConv) {
                        if (s.startsWith("CREATE") || s.startsWith("DROP") || !includeCreateViewClause) {
                            vql.add(s);
                        }
                    }
                    it2 = vql.iterator();
                    String dropStr;
                    String tempStr;
                    // Statements are read as DROP/CREATE pairs when generateDrop is on. All but
                    // the last are kept as dependencies when those are included, and the last is
                    // inlined.
                    while (it2.hasNext()) {
                        dropStr = null;
                        if (generateDrop) {
                            dropStr = it2.next();
                        }
                        tempStr = it2.next();
                        if (it2.hasNext()) {
                            if (includeDependencies) {
                                if (generateDrop) {
                                    vqls.add(dropStr);
                                }
                                vqls.add(tempStr);
                            }
                        } else {
                            // The inlined text runs from after the first AS up to USING PARAMETERS
                            // ( if present, otherwise up to CONTEXT (. For example, CREATE VIEW v
                            // AS SELECT * FROM t CONTEXT ('formatted' = 'yes') becomes SELECT *
                            // FROM t. Without the CREATE clause posAs is -1 and the statement is
                            // used whole.
                            int posAs = (includeCreateViewClause ? tempStr.indexOf("AS") : -1);
                            int posUsingParams = tempStr.lastIndexOf("USING PARAMETERS (");
                            int posContext = tempStr.lastIndexOf("CONTEXT (");
                            int end = posUsingParams >= 0
                                    ? posUsingParams
                                    : (posContext > -1) ? posContext : tempStr.length();
                            if (posAs != -1) {
                                tempStr = tempStr.substring(posAs + 2, end).trim();
                            }

                            sb.append(tempStr);
                        }
                    }
                }
            } else {
                // Public, stored procedure, CTE or unresolved branches are selected from by name.
                HierarchicalView2VQLConverter childConverter = new HierarchicalView2VQLConverter(database, viewToVqlOptimization,
                        this.hierarchicalView, generateProperties);
                if (includeDependencies) {
                    addAllVQLs(childConverter.convertView(childView, generateChown, generateDrop, generateReplace,
                            subViews, storedProcedureViews, checkOption, includeDependencies), vqls);
                }
                final String fromVQL = buildFromIdentifier(childView, wrapper, this.database);
                sb.append("SELECT * FROM ").append(fromVQL);
            }

            first = false;
        }
        sb.append(")");

        // Formatted VQL replaces the generated body, although the branches were still converted
        // and their statements kept.
        if (view.isFormattedVQL() && view.getExpresion() != null) {
            return new StringBuffer().append(view.getExpresion());
        } else {
            return sb;
        }
    }

    /**
     * Produces CALL name(params) through buildFromIdentifier; only select-or-call mode reaches
     * this.
     */
    private List<String> storedProcedureCallVQL(StoredProcedureViewVO view) {
        List<String> vqls = new LinkedList<>();
        final String fromVQL = buildFromIdentifier(view, null, this.database);
        vqls.add("CALL " + fromVQL);
        return vqls;
    }

    /**
     * Builds SELECT * FROM name plus the CONTEXT clause for select-or-call mode. A null view gives
     * an empty list.
     */
    private List<String> simpleSelectVQL(final ViewVO view) {
        List<String> vqls = new LinkedList<>();
        if(view != null) {
            StringBuilder create = new StringBuilder();
            // The same test as includeFormattedInContext, but without suppressFormattedInContext.
            final boolean formattedInContextClause = converterOptions == null || !converterOptions.containsKey("includeformattedincontextclause") || "yes".equals(converterOptions.get("includeformattedincontextclause")) ? formattedVQL != null : false;
            boolean hasFormatted = hasUsableFormattedVQL();

            final String fromVQL = buildFromIdentifier(view, null, this.database);
            create.append("SELECT * FROM ").append(fromVQL);

            create.append(getVQLContext(view.getQueryPlan(), view.getI18n(), isPublicNonDefaultI18n(view),
                    view.getDataMovementPlan(), view.getMppMovementPlan(),
                    generateProperties, formattedInContextClause, hasFormatted, this.database, this.converterOptions,
                    migrationCompatibilityMode));
            vqls.add(create.toString());
        }
        return vqls;
    }

    /**
     * Builds FLATTEN sub (field) or FLATTEN sub AS alias ( fields ) and puts it in the shared
     * FROM. For example, base orders with alias o and field items aliased item gives FLATTEN
     * orders AS o ( items AS item), with identifiers as getIdentifier renders them.
     */
    private List<String> convertFlattenView(final FlattenViewVO view,
                                            final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                            final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                                            final int checkOption, final boolean includeDependencies)
            throws InvalidVDBObjectException {
        final List<String> vqls = new LinkedList<String>();

        if (view.isFormattedVQL() && view.getExpresion() != null) {
            formattedVQL = view.getExpresion();
        }

        final StringBuilder flatten = new StringBuilder();

        final ViewVO bv = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, view.getSubTableWrapper());
        final String subTableName = buildFromIdentifier(bv, view.getSubTableWrapper(), this.database);
        flatten.append("FLATTEN ");
        // Without an alias only the first project field is written, and its alias is ignored. An
        // empty field list throws NoSuchElementException here.
        if (view.getViewAlias() == null) {
            flatten.append(subTableName).append(" (");

            final Iterator<ProjectFunctionVO> it = view.getProjectFields().iterator();
            final ProjectFunctionVO projectFunction = it.next();
            final FunctionParameterVO plainParameter = projectFunction.getFunctionParameter();
            flatten.append(unqualifiedFunctionVisitor.toVQL(plainParameter, generateProperties));
        } else {
            flatten.append(subTableName).append(" AS ").append(getIdentifier(view.getViewAlias(), generateProperties))
                    .append(" ( ");

            final Iterator<ProjectFunctionVO> it = view.getProjectFields().iterator();
            while (it.hasNext()) {
                final ProjectFunctionVO projectFunction = it.next();
                final FunctionParameterVO plainParameter = projectFunction.getFunctionParameter();
                flatten.append(unqualifiedFunctionVisitor.toVQL(plainParameter, generateProperties));
                if (projectFunction.getAlias() != null) {
                    flatten.append(" AS ").append(getIdentifier(projectFunction.getAlias(), generateProperties));
                }

                if (it.hasNext()) {
                    flatten.append(", ");
                }
            }
        }
        flatten.append(")");

        loadViewState(view);

        addOrderByFields(view);


        // A sub-select base is bracketed into FROM in place of the FLATTEN text, and a fresh
        // converter supplies its statements.
        if (bv != null && bv.isSubViewFrom()) {
            if (fromClause.length() > 0) {
                fromClause.append(", ");
            }
            appendBrackets(fromClause, subSelectToVQL(bv, subViews, storedProcedureViews));
            addAllVQLs(new HierarchicalView2VQLConverter(database, viewToVqlOptimization)
                    .convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                            storedProcedureViews, checkOption, includeDependencies),
                    vqls);
        } else if (bv == null || bv.isPublic() || bv instanceof StoredProcedureViewVO || bv.isCommonTableExpression()) {
            if (fromClause.length() > 0) {
                fromClause.append(", ");
            }
            fromClause.append(flatten);

            final List<String> attributesVQL = viewVQLWithPlanWarning(generateChown, generateDrop, generateReplace, view,
                    view.getQueryPlan(), checkOption, view.isDistinct(), view.getI18n(),
                    view.getDataMovementPlan(), view.getMppMovementPlan(), includeDependencies);

            if (includeDependencies) {
                // Runs after viewVQL has reset the buffers, so the base's clauses do not mix into
                // the statement already built.
                addAllVQLs(convertView(bv, generateChown, generateDrop, generateReplace, subViews,
                        storedProcedureViews, checkOption, includeDependencies), vqls);
            }
            addAllVQLs(attributesVQL, vqls);
        }

        return vqls;
    }

    /**
     * Passes every argument unchanged to interfaceViewToVQL.
     */
    private List<String> convertInterfaceView(final InterfaceViewVO view,
                                              final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                              final Map<ElementReferenceVO, ViewVO> subViews, final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews,
                                              final int checkOption, final boolean includeDependencies, boolean onlySelectOrCall)
            throws InvalidVDBObjectException {

        return interfaceViewToVQL(view, generateChown, generateDrop, generateReplace, subViews, storedProcedureViews, checkOption, includeDependencies, onlySelectOrCall);
    }

    /**
     * Builds CREATE INTERFACE VIEW with one name:type line per field, then an optional SET
     * IMPLEMENTATION with mappings, folder, description and restriction mode. Statements come out
     * in this order: field types, implementation dependencies, DROP, CREATE, layout. In
     * select-or-call mode only a SELECT is produced, and the buffers are reset at the end in both
     * modes.
     */
    public List<String> interfaceViewToVQL(final InterfaceViewVO view,
            final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
            final Map<ElementReferenceVO, ViewVO> subViews,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews, final int checkOption,
            final boolean includeDependencies, boolean onlySelectOrCall)
            throws InvalidVDBObjectException {

        final List<String> vqls = new LinkedList<String>();

        if (onlySelectOrCall) {
            vqls.addAll(simpleSelectVQL(view));
        } else {

            loadViewState(view);

            if (view.isFormattedVQL() && view.getExpresion() != null) {
                formattedVQL = view.getExpresion();
            }

            final ViewWrapperVO implementationViewWrapper = view.getImplementationViewWrapper();

            final StringBuilder inteface = new StringBuilder();
            // The name comes from loadViewState above; a name starting with an underscore keeps
            // whatever was loaded before.
            inteface.append(buildCreateView(generateReplace, true));
            inteface.append(" (");

            Iterator<TableFieldVO> it = view.getFields().iterator();
            TableFieldVO tableField;
            // A visitor built with a single false flag renders the field names.
            final Function2VQLVisitor funVisitor = new Function2VQLVisitor(false);

            List<TypeVO> types = new LinkedList<TypeVO>();
            Set<String> typeNames = new TreeSet<String>();
            while (it.hasNext()) {
                tableField = it.next();
                inteface.append("\n        ");

                inteface.append(funVisitor.toVQL(tableField.getFieldName().getFunctionParameter(), generateProperties));
                inteface.append(":");
                // A type from another database gets a database prefix; for plain names, field id
                // of type code in db2 is written id:db2.code.
                if (tableField.getFieldType().getDatabase() != null
                        && !tableField.getFieldType().getDatabase().equals(this.database)) {
                    inteface.append(getIdentifier(tableField.getFieldType().getDatabase(),
                            generateProperties) + ".");
                }
                inteface.append(getIdentifier(tableField.getFieldType().getName(), generateProperties));
                // Collects the field type, with typeNames tracking names already taken, so that
                // typesVQL below defines the types the fields need.
                BaseView2VQLConverter.addTypes(types, tableField.getFieldType(), typeNames, database);
                // Field properties are looked up by the alias of the field name.
                if (this.fieldPropertiesMap != null &&
                        tableField.getFieldName() != null &&
                        tableField.getFieldName().getAlias() != null) {
                    inteface.append(TableFieldProperty2VQLConverter
                            .toVQL(generateProperties, this.fieldPropertiesMap.get(tableField.getFieldName().getAlias()),
                                    view.getName()));
                }
                if (it.hasNext()) {
                    inteface.append(",");
                }
            }
            inteface.append("\n    )");

            if (implementationViewWrapper != null) {
                inteface.append("\n    SET IMPLEMENTATION ");
                final String viewName = ViewWrapperVO.getViewName(implementationViewWrapper);
                if (implementationViewWrapper.getDatabaseName() != null
                        && !implementationViewWrapper.getDatabaseName().equals(this.database)) {
                    inteface.append(getIdentifier(implementationViewWrapper.getDatabaseName(), generateProperties)
                            + ".");
                }
                inteface.append(getIdentifier(viewName, generateProperties));

                // Mappings give key = value lines separated by commas, opened with ( right after
                // the implementation name and closed with ). Values are written as given, while
                // keys go through getIdentifier without the properties flag.
                final Map<String, String> implementationMappings = view.getImplementationMappings();
                if (MapUtils.isNotEmpty(implementationMappings)) {
                    boolean mappingVQLStarted = false;
                    for (final Map.Entry<String, String> mapping : implementationMappings.entrySet()) {
                        if (!mappingVQLStarted) {
                            inteface.append("(\n");
                            mappingVQLStarted = true;
                        } else {
                            inteface.append(",\n");
                        }
                        inteface.append("        ").append(getIdentifier(mapping.getKey())).append(" = ")
                                .append(mapping.getValue());
                    }
                    inteface.append("    ").append("\n)");
                }
            }
            inteface.append(buildFolderClause(this.folder, "\n" + "    ", generateProperties));
            inteface.append(buildDescriptionClause(this.description, "\n" + "    ", generateProperties));

            // True gives ALWAYS, false gives DIRECT_QUERIES_ONLY, and null writes nothing.
            if (view.getCheckViewRestrictionAlways() != null) {
                inteface.append("\n").append("    ").append("CHECK_VIEW_RESTRICTIONS" + " " + (view.getCheckViewRestrictionAlways() ?
                                                                                                    "ALWAYS" :
                                                                                                    "DIRECT_QUERIES_ONLY"));
            }

            List<String> typesVQL = VDBObject2VQLConverterUtil.toVQL(types, generateDrop, generateReplace, false,
                    this.converterOptions, this.vqlProperties, this.database);

            addAllVQLs(typesVQL, vqls);

            // A fresh converter converts the implementation view, so that view is created before
            // the interface that points to it.
            if (implementationViewWrapper != null && includeDependencies) {
                final ViewVO searchedView = HierarchicalViewVO
                        .findSubView(subViews, storedProcedureViews, implementationViewWrapper);
                final HierarchicalView2VQLConverter vqlConverter = new HierarchicalView2VQLConverter(
                        database, this.viewToVqlOptimization);
                final List<String> viewVQLs = vqlConverter.convertView(searchedView, generateChown,
                        generateDrop, generateReplace, subViews, storedProcedureViews, checkOption,
                        includeDependencies);
                addAllVQLs(viewVQLs, vqls);
            }

            if (generateDrop) {
                // Always the INTERFACE form of DROP, whatever interfaceView holds.
                vqls.add(buildDropView(this.identifiedViewName, true));
            }
            vqls.add(inteface.toString());

            this.layoutBounds = view.getLayoutBounds();
            final String layoutVQL = VDBObject2VQLConverterUtil.getLayoutVQL(this.layoutBounds, "VIEW",
                    getIdentifier(view.getName(), generateProperties), generateProperties);
            if (layoutVQL != null) {
                vqls.add(layoutVQL);
            }
        }
        // Resets the buffers as viewVQL does for other view kinds, so this instance holds no
        // clause text afterwards.
        resetBuffers();
        return vqls;
    }

    /**
     * Builds a full SELECT from the buffers, used to inline a hidden child into a set operation.
     * Unlike buildSelectBody, it writes no DISTINCT, USING PARAMETERS or check option, and it
     * writes FROM even when the FROM buffer is empty.
     */
    private StringBuffer buildSelectStatement() {
        final StringBuffer sb = new StringBuffer();

        sb.append("SELECT ");

        if (selectList.length() > 0) {
            sb.append(selectList);
        } else {
            // All fields
            sb.append("*");
        }

        sb.append(" FROM ").append(fromClause);

        if (whereClause.length() > 0) {
            sb.append(" WHERE ").append(whereClause);
        }

        if (groupByClause.length() > 0) {
            sb.append(" GROUP BY ").append(groupByClause);
        }

        if (havingClause.length() > 0) {
            sb.append(" HAVING ").append(havingClause);
        }

        if (orderByClause.length() > 0) {
            sb.append(" ORDER BY ").append(orderByClause);
        }

        return sb;
    }

    /**
     * Gathers every post-creation setting into one ALTER VIEW statement, or ALTER TABLE for base
     * views, preceded by a layout statement. For example, a view v whose only setting is a maximum
     * result size of 500 gives ALTER VIEW v, a newline, then MAXRESULTSIZE 500. A null view gives
     * an empty list.
     */
    private List<String> alterViewStatements(final ViewVO view) {
        final List<String> list = new LinkedList<String>();
        boolean indexInTemp = false;
        boolean userDefinedIndexes = false;
        final StringBuffer stats = new StringBuffer();
        String alterStart = null;
        String alterItem = null;

        if (view instanceof BaseViewVO) {
            alterItem = "TABLE";
        } else {
            alterItem = "VIEW";

        }
        alterStart = "ALTER " + alterItem;

        if (view == null) {
            return list;
        }

        // Get indexes information
        indexInTemp = view.hasSomeIndex();

        // Get layout bounds information
        this.layoutBounds = null;
        // Layout bounds are taken only for public, non-base, non-CTE views; otherwise layoutBounds
        // is null and no layout statement is produced.
        if (view.isPublic() && !view.isBaseView() && !view.isCommonTableExpression()) {
            this.layoutBounds = view.getLayoutBounds();
        }

        final String layoutVQL = VDBObject2VQLConverterUtil.getLayoutVQL(this.layoutBounds, alterItem,
                getIdentifier(view.getName(), generateProperties), generateProperties);
        if (layoutVQL != null) {
            list.add(layoutVQL);
        }

        // Cache options are written only for non-base views with a non-zero cache mode. A batch
        // size of 0 is written as DEFAULT. A time to live of 0 is DEFAULT, -1 is NOEXPIRE, and any
        // other value is written as a number.
        if (view.getCacheMode() != 0 && !(view instanceof BaseViewVO)) {
            stats.append(" ").append(BaseView2VQLConverter.cacheStatusToVQL(view));

            Long lBatchSizeInCache = view.getBatchSizeInCache();
            if (lBatchSizeInCache != null) {
                if (lBatchSizeInCache == 0) {
                    stats.append("\n     BATCHSIZEINCACHE DEFAULT");
                } else {
                    stats.append("\n     BATCHSIZEINCACHE ").append(lBatchSizeInCache.toString());
                }
            }
            long ttl = view.getTtlInCache();

            String strTtl = "";
            if (ttl == 0L) {
                strTtl = "DEFAULT";
            } else if (ttl == -1L) {
                strTtl = "NOEXPIRE";
            } else {
                strTtl = Long.toString(ttl);
            }
            stats.append(" TIMETOLIVEINCACHE ").append(strTtl);
        }

        // Any swap status other than DEFAULT, in any case, is written, and the swap size only when
        // it is positive.
        if (!"DEFAULT".equalsIgnoreCase(view.getSwapStatus())) {
            stats.append(" SWAP ").append(view.getSwapStatus());
            if (view.getSwapMaxSize() > 0) {
                stats.append(" SWAPSIZE ").append(view.getSwapMaxSize());
            }
        }

        final Long maxResultSize = view.getResultMaxSize();
        // getResultMaxSize is unboxed for this comparison, so a null value throws
        // NullPointerException; zero or less writes nothing.
        if (maxResultSize > 0) {
            stats.append(" MAXRESULTSIZE ").append(maxResultSize);
        }
        // indexes
        if (indexInTemp && !(view instanceof BaseViewVO)) {
            // Only user-defined, non-propagated view and cache indexes are written, each on its
            // own line; all other indexes are skipped.
            StringBuilder temp = new StringBuilder();

            // View indexes
            if (view.hasIndexes()) {
                for (Map.Entry<String, IndexVO> iterable_element : view.getIndexes().entrySet()) {
                    // Process only user defined indexes
                    if (iterable_element.getValue().isUserDefined() && !iterable_element.getValue()
                            .getPropagated()) {
                        temp.append("\n").append(
                                IndexVO2VQLConverter.toVQL(iterable_element.getValue(), "    ", generateProperties));
                        userDefinedIndexes = true;
                    }
                }
            }

            // Cache indexes
            if (view.hasCacheIndexes()) {
                for (Map.Entry<String, IndexVO> iterable_element : view.getCacheIndexes().entrySet()) {
                    // Process only user defined indexes
                    if (iterable_element.getValue().isUserDefined() && !iterable_element.getValue()
                            .getPropagated()) {
                        temp.append("\n").append(
                                IndexVO2VQLConverter.toVQL(iterable_element.getValue(), "    ", generateProperties));
                        userDefinedIndexes = true;

                    }
                }
            }

            // Finally append all the indexes
            if (userDefinedIndexes) {
                // The index text is appended only when at least one index passed the filter.
                stats.append(temp.toString());
            }
        }
        if (view.getCustomCreateCacheTableDDL() != null && !"".equals(view.getCustomCreateCacheTableDDL()) &&
                !(view instanceof BaseViewVO)) {
            // For non-base views, the custom cache DDL is wrapped in single quotes after
            // escapeSimpleQuote.
            stats.append("\n").append("    ").append("CUSTOM CACHE DDL '")
                    .append(escapeSimpleQuote(view.getCustomCreateCacheTableDDL())).append("'");
        }

        // Only public
        if (view.isPublic() && !view.isBaseView() && !view.isCommonTableExpression() && !view
                .isDelegateStatsQuery()) {
            // Written only when a public, non-base, non-CTE view does not delegate its statistics
            // query.
            stats.append((stats.length() > 0 ? "\n" : "") + "    " + " DELEGATESTATSQUERY = false");
        }

        if (view.isPublic() && view.getCheckViewRestrictionAlways() != null) {
            stats.append((stats.length() > 0 ? "\n" : "") + "    " + "CHECK_VIEW_RESTRICTIONS" + " " + (view
                    .getCheckViewRestrictionAlways() ? "ALWAYS" : "DIRECT_QUERIES_ONLY"));
        }


        if (stats.length() > 0) {
            // The ALTER header is prepended only when some option was collected, so a view with no
            // settings gets no ALTER statement.
            stats.insert(0, alterStart + " " + getIdentifier(view.getName(), generateProperties) + "\n");
            list.add(stats.toString());
        }
        return list;
    }

    /**
     * Calls viewVQL and, in migration mode with a query plan, puts first in the list a commented
     * warning that shows the CONTEXT the view would have had. The formatted flags are computed
     * before the call because viewVQL clears formattedVQL.
     */
    private List<String> viewVQLWithPlanWarning(final boolean generateChown, final boolean generateDrop,
            final boolean generateReplace, final ViewVO view,
            final QueryExecutionPlanVO queryPlan, final int checkOption, final boolean distinct, final String i18n,
            final DataMovementExecutionPlan originDataMovementPlan, final DataMovementExecutionPlan targetDataMovementPlan,
            final boolean includeAlter) {

        final boolean formattedInContextClause = includeFormattedInContext();
        final boolean hasFormatted = hasUsableFormattedVQL();
        List<String> vql = viewVQL(generateChown, generateDrop, generateReplace, view, queryPlan, checkOption,
                distinct, i18n, originDataMovementPlan, targetDataMovementPlan, includeAlter, migrationCompatibilityMode);

        if(queryPlan!=null && migrationCompatibilityMode) {
            StringBuilder warning = new StringBuilder(
                    "# WARNING: The QUERYPLAN parameter of the CONTEXT clause is not supported in Sollalia 8.0 "
                            + "and it has been removed from "
                            + UtilConverter.getElementIdentifier(view.getDatabase(), view.getName())
                            + ". The VQL for the CONTEXT clause of the view with the QUERYPLAN parameter would "
                            + "have been like this:\n#\n");
            warning.append("# ").append(getVQLContext(queryPlan, i18n,
                    this.hasNonDefaultI18n,
                    originDataMovementPlan, targetDataMovementPlan, generateProperties, formattedInContextClause,
                    hasFormatted, this.database, this.converterOptions, false)).append('\n');
            vql.add(0, warning.toString() );
        }

        return vql;
    }

    /**
     * Build the VQL of the view using the builders.
     *
     * @param view
     *          the view description object
     * @param queryPlan
     *          query execution plan
     * @param checkOption
     *          check option
     * @param distinct,
     *          distinct elimination
     * @param i18n,
     *          the i18n encoding
     * @param originDataMovementPlan,
     *          the origin data movement plan (optional)
     * @param targetDataMovementPlan,
     *          the target data movement plan (optional)
     * @return The string with all the view's VQL.
     */
    private List<String> viewVQL(final boolean generateChown, final boolean generateDrop, final boolean generateReplace,
                                 final ViewVO view,
                                 final QueryExecutionPlanVO queryPlan, final int checkOption, final boolean distinct, final String i18n,
                                 final DataMovementExecutionPlan originDataMovementPlan, final DataMovementExecutionPlan targetDataMovementPlan,
                                 final boolean includeAlter, final boolean emitMigrationWarning) {
        // Emits DROP, CREATE with its clauses and body, ALTER when asked, then CHOWN. It reads the
        // buffers and fields filled by the convert methods and loadViewState. resetBuffers at the
        // end clears them, which is why a later call for the same view yields only null-named
        // statements plus ALTER lines.
        final List<String> vqls = new LinkedList<String>();

        // DROP VIEW
        if (generateDrop) {
            vqls.add(buildDropView(this.identifiedViewName, this.interfaceView));
        }

        // CREATE VIEW <View Name>
        final StringBuilder create = new StringBuilder();
        boolean includeCreateViewClause = isCreateViewClauseIncluded(this.converterOptions);
        if (includeCreateViewClause) {
            // The clauses go in this order: name, folder, description, primary key, field
            // properties, then AS.
            create.append(buildCreateView(generateReplace, false));

            create.append(buildFolderClause(folder, " ", generateProperties));
            create.append(buildDescriptionClause(this.description, " ", generateProperties));
            if (primaryKey != null) {
                create.append(Constraint2VQLConverter.toVQL(primaryKey.getName(), primaryKey.getColumns(), false,
                        generateProperties));
            }

            create.append(buildFieldPropertiesClause(generateProperties, this.fieldPropertiesMap));

            create.append(" AS");
        }

        // VQL
        if (formattedVQL != null) {
            // Formatted VQL is appended right after AS with no space added, and neither the WITH
            // clause nor the buffers are used.
            create.append(formattedVQL);
        } else {
            // The space is added only after AS; without the CREATE clause, the body starts the
            // statement.
            if (includeCreateViewClause) create.append(' ');
            create.append(withClause).append(buildSelectBody(checkOption, distinct));
        }

        // Without the CREATE clause and with empty buffers the text is empty, so no CONTEXT-only
        // statement is produced.
        if (create.length() > 0) {
            boolean formattedInContextClause = includeFormattedInContext();
            boolean hasFormatted = hasUsableFormattedVQL();

            // CONTEXT clause
            create.append(getVQLContext(queryPlan, i18n, hasNonDefaultI18n,
                    originDataMovementPlan, targetDataMovementPlan, generateProperties, formattedInContextClause,
                    hasFormatted, this.database, this.converterOptions, emitMigrationWarning));

            vqls.add(create.toString());
        }
        if (includeAlter) {
            addAllVQLs(alterViewStatements(view), vqls);
        }
        // CHOWN needs a loaded name, the flag and a creator; the last modifier is optional.
        // creatorUser survives resetBuffers, so it can come from an earlier view.
        if (this.identifiedViewName != null && generateChown && this.creatorUser != null) {
            StringBuilder chown = new StringBuilder();
            chown.append("CHOWN ").append(getIdentifier(this.creatorUser, generateProperties));
            chown.append(" VIEW ").append(this.identifiedViewName);
            if (this.lastModifierUser != null) {
                chown.append(" LASTMODIFICATIONUSER ")
                        .append(getIdentifier(this.lastModifierUser, generateProperties));
            }
            if (chown.length() > 0) {
                vqls.add(chown.toString());
            }
        }
        resetBuffers();
        return vqls;
    }

    /**
     * True when the includeformattedincontextclause option is absent or exactly yes
     * (case-sensitive), formatted VQL is set and suppression is off. Null options count as absent.
     */
    private boolean includeFormattedInContext() {
        return (converterOptions == null || !converterOptions.containsKey("includeformattedincontextclause")
                        || "yes".equals(converterOptions.get("includeformattedincontextclause")))
                && formattedVQL != null && !suppressFormattedInContext;
    }

    /**
     * Builds WITH alias AS (...), alias2 (c1, c2) AS (...) followed by a space into withClause, or
     * an empty buffer when no alias resolves. CTEs are looked up only in subViews by name and
     * database, and unknown ones are skipped. The returned list is always empty.
     */
    private List<String> buildWithClause(final Map<String, ViewWrapperVO> withs, final Map<ElementReferenceVO, ViewVO> subViews,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews) throws InvalidVDBObjectException {
        List<String> viewWithVQLconverters = new LinkedList<String>();
        StringBuffer withClause = new StringBuffer();
        if (withs != null && !withs.isEmpty()) {
            withClause.append("WITH ");
            final Iterator<String> it = withs.keySet().iterator();
            while (it.hasNext()) {
                final String alias = it.next();
                final ViewWrapperVO viewWrapper = withs.get(alias);
                ViewVO vo = subViews.get(new ElementReferenceVO(viewWrapper.getName(), viewWrapper.getDatabaseName()));
                if (vo != null) {
                    // The separator goes before every alias written after the first.
                    if (withClause.length() > "WITH ".length()) {
                        withClause.append(", ");
                    }
                    StringBuffer subSelectBuilder = new StringBuffer();
                    withClause.append(getIdentifier(alias, generateProperties));
                    // A SELECT CTE over a PROJECT view writes the project's aliases as a column
                    // list and takes its body from the project's base, so the renaming is
                    // expressed by the column list.
                    if ("SELECT".equals(vo.getType())) {
                        ViewWrapperVO baseTableWrapper = ((SelectViewVO) vo).getBaseTableWrapper();
                        ViewVO bv = subViews.get(new ElementReferenceVO(baseTableWrapper.getName(),
                                baseTableWrapper.getDatabaseName()));
                        ViewVO realBV = bv;
                        if (bv != null && "PROJECT".equals(bv.getType())) {
                            ProjectViewVO projectView = (ProjectViewVO) bv;
                            baseTableWrapper = projectView.getBaseTableWrapper();
                            realBV = HierarchicalViewVO.findSubView(subViews, storedProcedureViews, baseTableWrapper);
                            boolean useColumnList = true;
                            // A project with a single "*" field gives no column list; otherwise
                            // the list is the project aliases in order.
                            if (projectView.getProjectFields().size() == 1) {
                                // For example, a project with the single field * gives no column
                                // list, while fields aliased x and y give (x, y).
                                ProjectFunctionVO pfVO = projectView.getProjectFields().get(0);
                                if (pfVO.getFunctionParameter().getType() == FunctionParameterVO.FIELD
                                        && "*".equals(((FieldVO) pfVO.getFunctionParameter()).getFieldName())) {
                                    useColumnList = false;
                                }
                            }
                            if (useColumnList) {
                                StringBuilder sb = new StringBuilder(" (");
                                Iterator<ProjectFunctionVO> fieldIt = projectView.getProjectFields().iterator();
                                boolean renamedColumn = false;
                                while (fieldIt.hasNext()) {
                                    ProjectFunctionVO projectFunction = fieldIt.next();
                                    if (projectFunction.getFunctionParameter().getType() == FunctionParameterVO.FIELD) {
                                        FieldVO fieldVO = (FieldVO) projectFunction.getFunctionParameter();
                                        if (fieldVO.getSubFields().isEmpty()) {
                                            String alias1 = projectFunction.getAlias();
                                            if (alias1 != null && !alias1.equals(fieldVO.getFieldName())) {
                                                renamedColumn = true;
                                            }
                                        } else {
                                            renamedColumn = true;
                                        }
                                    }
                                    sb.append(getIdentifier(projectFunction.getAlias(), generateProperties));
                                    if (fieldIt.hasNext()) {
                                        sb.append(", ");
                                    }
                                }
                                sb.append(")");
                                withClause.append(sb);
                            }
                        }
                        // A hidden base that is neither a CTE nor a stored procedure is written as
                        // a sub-select. A public, CTE or stored procedure base, or none at all, is
                        // written as SELECT * FROM its name.
                        if (realBV != null && (!realBV.isCommonTableExpression() && !realBV.isPublic() && !(realBV instanceof StoredProcedureViewVO)) ) {
                            subSelectBuilder.append(subSelectToVQL(realBV, subViews, storedProcedureViews));
                        } else {
                            //this will generate the complete select statement in the case of public view.
                            subSelectBuilder.append("SELECT * FROM "
                                    + buildFromIdentifier(realBV, baseTableWrapper, this.database));
                        }
                    }
                    withClause.append(" AS ");
                    // Every SELECT CTE has filled the builder above, so only non-SELECT CTEs take
                    // the full sub-select of the CTE view itself.
                    if(subSelectBuilder.length() == 0){
                        subSelectBuilder.append(subSelectToVQL(vo, subViews, storedProcedureViews));
                    }
                    appendBrackets(withClause, subSelectBuilder.toString());
                }
            }
            // With every alias left out there is no WITH clause.
            withClause = withClause.length() > "WITH ".length() ? withClause.append(" ") : new StringBuffer();
        }

        this.withClause = withClause;
        return viewWithVQLconverters;
    }

    /**
     * @return The string with the SELECT body. It doesn't include part 1 and 2 of the VQL.
     */
    private StringBuilder buildSelectBody(final int checkOption, final boolean distinct) {
        // An empty FROM gives an empty body rather than SELECT * FROM, so viewVQL then writes
        // nothing after AS.
        final StringBuilder sb = new StringBuilder();
        if (fromClause != null && fromClause.length() > 0) {
            sb.append("SELECT ");

            // Avoid a second DISTINCT when the select list already starts with one
            if (distinct && !selectList.toString().toUpperCase().startsWith("DISTINCT ")) {
                sb.append("DISTINCT ");
            }

            if (selectList.length() > 0) {
                sb.append(selectList);
                // A select list holding only DISTINCT, set by a hidden view before any field was
                // written, gets * after it.
                if ("DISTINCT ".equalsIgnoreCase(selectList.toString())) {
                    sb.append("*");
                }
            } else { // All fields
                sb.append("*");
            }
            sb.append(" FROM ").append(fromClause);

            if (whereClause.length() > 0) {
                sb.append(" WHERE ").append(whereClause);
            }

            if (groupByClause.length() > 0) {
                sb.append(" GROUP BY ").append(groupByClause);
            }

            if (havingClause.length() > 0) {
                sb.append(" HAVING ").append(havingClause);
            }

            // Parameters are written as name : type with an optional default. For example, p of
            // type int and q of type text with default 'x' give USING PARAMETERS ( p : int, q :
            // text 'x').
            if ((viewParameters != null) && (viewParameters.size() > 0)) {
                sb.append(" USING PARAMETERS (");

                boolean first = true;
                for (final ViewParameterVO vp : viewParameters) {
                    if (first) {
                        first = false;
                        sb.append(" ");
                    } else {
                        sb.append(", ");
                    }
                    sb.append(getIdentifier(vp.getName(), generateProperties)).append(" : ").append(vp.getType());
                    if (vp.getDefaultValue() != null) {
                        sb.append(" ").append(vp.getDefaultValue());
                    }
                }

                sb.append(")");
            }

            if (orderByClause.length() > 0) {
                sb.append(" ORDER BY ").append(orderByClause);
            }

            // Check option 1 is plain, 2 is cascaded and 3 is local; any other value, such as -1
            // or 0, writes nothing.
            if (1 == checkOption) {
                sb.append(" WITH CHECK OPTION");
            } else if (2 == checkOption) {
                sb.append(" WITH CASCADED CHECK OPTION");
            } else if (3 == checkOption) {
                sb.append(" WITH LOCAL CHECK OPTION");
            }
        }

        return sb;
    }

    /**
     * Gives DROP [INTERFACE] VIEW IF EXISTS name CASCADE. A null name is written as the text null,
     * which filterVQLs and addAllVQLs recognize in the non-interface form.
     */
    private static String buildDropView(final String identifiedViewName, final boolean interfaceView) {
        final StringBuilder sb = new StringBuilder();
        sb.append("DROP");
        if (interfaceView) {
            sb.append(" INTERFACE");
        }
        sb.append(" VIEW IF EXISTS ");
        sb.append(identifiedViewName);
        sb.append(" CASCADE");
        return sb.toString();
    }

    /**
     * Gives CREATE [OR REPLACE] [INTERFACE] VIEW name from identifiedViewName, so loadViewState
     * must have run first.
     */
    private String buildCreateView(final boolean orReplace, final boolean interfaceView) {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE");
        if (orReplace) {
            sb.append(" OR REPLACE");
        }
        if (interfaceView) {
            sb.append(" INTERFACE");
        }
        sb.append(" VIEW ").append(this.identifiedViewName);
        return sb.toString();
    }

    /**
     * A null folder or the root / gives an empty string; any other folder gives the separator
     * followed by FOLDER = and the escaped literal.
     */
    private static String buildFolderClause(final String folder, final String separator,
            final boolean generateProperties) {
        if ((folder != null) && (!"/".equals(folder))) {
            return separator + "FOLDER = " + surroundAndEscapeLiteral(folder, generateProperties);
        }
        return "";
    }

    /**
     * Build the view or column description clause.
     *
     * @param description
     *          the description text
     * @param separator
     *          the separator to prepend to the description
     * @return The string with description information
     */
    private static String buildDescriptionClause(final String description, final String separator,
            final boolean generateProperties) {
        // Null and empty descriptions give nothing; any other gives the separator, DESCRIPTION =
        // the escaped literal, and a trailing space.
        if (description == null) {
            return "";
        } else if (StringUtils.isNotEmpty(description)) {
            return separator + "DESCRIPTION = "
                    + surroundAndEscapeLiteral(description, generateProperties) + " ";
        }

        return "";
    }

    /**
     * Returns the field properties clause.
     *
     * @param generateProperties
     *          whether the property addresses are included or not. Used for traceability purposes.
     * @param currentFieldPropertiesMap
     *         the map of field properties
     * @return s string with fields properties information
     */
    private static String buildFieldPropertiesClause(boolean generateProperties,
            Map<String, List<TableFieldPropertyVO>> currentFieldPropertiesMap) {
        // Writes an opening bracket, then one line per field with properties, the field name
        // followed by its properties, separated by a comma and newline, and a closing bracket with
        // a newline. Fields with null or empty lists are skipped; a map whose lists are all empty
        // still produces the brackets.
        StringBuilder fieldPropertiesVQL = new StringBuilder();
        if (MapUtils.isNotEmpty(currentFieldPropertiesMap)) {
            fieldPropertiesVQL.append(" (").append("\n");
            boolean first = true;
            for (final String fieldName : currentFieldPropertiesMap.keySet()) {
                List<TableFieldPropertyVO> fieldProperties = currentFieldPropertiesMap.get(fieldName);
                if (CollectionUtils.isNotEmpty(fieldProperties)) {
                    if (!first) {
                        fieldPropertiesVQL.append(",\n");
                    }
                    fieldPropertiesVQL.append("    ").append(getIdentifier(fieldName, generateProperties));
                    fieldPropertiesVQL.append(
                            TableFieldProperty2VQLConverter.toVQL(generateProperties, fieldProperties, null));
                    first = false;
                }
            }
            fieldPropertiesVQL.append("\n)\n");
        }

        return fieldPropertiesVQL.toString();
    }

    /**
     * True for public views with a non-default I18N. Set-operation and select-only CONTEXT clauses
     * use it, while viewVQL uses the hasNonDefaultI18n field.
     */
    private static boolean isPublicNonDefaultI18n(final ViewVO view) {
        return !view.isDefaultI18n() && view.isPublic();
    }

    /**
     * Return the VQL context of the view.
     */
    protected static String getVQLContext(final QueryExecutionPlanVO queryPlan, final String i18n,
            final boolean hasNonDefaultI18n, final DataMovementExecutionPlan originDataMovementPlan,
            final DataMovementExecutionPlan targetDataMovementPlan,
            final boolean generateProperties, final boolean formatted, final boolean leadingSpace,
            final String databaseName, final Map<String, String> converterOptions, boolean emitMigrationWarning) {

        // In select-or-call mode the only content is the __contextclause option, written verbatim
        // with a leading space whatever leadingSpace is. Otherwise the query plan, I18N, data
        // movement plans and formatted flag are joined with commas and wrapped only if any was
        // added. For example, non-default i18n es plus formatted gives CONTEXT ('I18N' = 'es',
        // 'formatted' = 'yes').
        StringBuilder context = new StringBuilder();
        if (includeOnlySelectOrCall(converterOptions)) {
            final String contextClause = converterOptions.get("__contextclause");
            if (StringUtils.isNotBlank(contextClause)) {
                context.append(" CONTEXT (").append(contextClause).append(")");
            }
        } else {
            boolean addedParams = false;

            String attribute;
            if (queryPlan != null) {
                attribute = VDBQueryExecutionPlanVQLConverter
                        .toVQL(queryPlan, generateProperties, databaseName, emitMigrationWarning);
                if (StringUtils.isNotEmpty(attribute)) {
                    context.append(attribute);
                    addedParams = true;
                }
            }

            // I18N encoding.
            if (hasNonDefaultI18n) {
                if (addedParams) {
                    context.append(", ");
                }
                context.append("'I18N'");
                context.append(" = ");
                context.append("'").append(i18n).append("'");
                addedParams = true;
            }

            // The boolean passed to the data movement converter is false for the origin plan and
            // true for the target plan.
            if (originDataMovementPlan != null) {
                attribute = VDBDataMovementPlan2VQLConverter
                        .toVQL(originDataMovementPlan, generateProperties, databaseName, false);
                if (StringUtils.isNotEmpty(attribute)) {
                    if (addedParams) {
                        context.append(", ");
                    }
                    context.append(attribute);
                    addedParams = true;
                }
            }

            if (targetDataMovementPlan != null) {
                attribute = VDBDataMovementPlan2VQLConverter
                        .toVQL(targetDataMovementPlan, generateProperties, databaseName, true);
                if (StringUtils.isNotEmpty(attribute)) {
                    if (addedParams) {
                        context.append(", ");
                    }
                    context.append(attribute);
                    addedParams = true;
                }
            }

            if (formatted) {
                if (addedParams) {
                    context.append(", ");
                }
                context.append("'formatted' = ");
                context.append("'yes'");
                addedParams = true;
            }

            if (addedParams) {

                StringBuilder sb = new StringBuilder();
                if (leadingSpace) {
                    sb.append(' ');
                }
                sb.append("CONTEXT (");
                sb.append(context);
                sb.append(")");
                context = sb;
            }
        }

        return context.toString();
    }

    /**
     * Appends this view's ORDER BY items to the shared clause, after those of any view above, with
     * ASC or DESC when set. A fresh default visitor renders each expression. For example, a
     * ascending and b with no direction give a ASC, b.
     */
    private void addOrderByFields(final ViewVO view) {
        if (view.getOrderByFields() != null && !view.getOrderByFields().isEmpty()) {
            if (orderByClause.length() > 0) {
                orderByClause.append(", ");
            }

            final Iterator<OrderByFieldVO> it = view.getOrderByFields().iterator();
            while (it.hasNext()) {
                final OrderByFieldVO obfVO = it.next();
                orderByClause.append(new Function2VQLVisitor().toVQL(obfVO.getExpressionVO(), generateProperties));
                if (obfVO.isAscendingSort()) {
                    orderByClause.append(" ASC");
                } else if (obfVO.isDescendingSort()) {
                    orderByClause.append(" DESC");
                }
                if (it.hasNext()) {
                    orderByClause.append(", ");
                }
            }
        }
    }

    /**
     * Append the parameters to the given StringBuffer.
     *
     * @param storedProcedureStr
     *          the StringBuffer to append.
     * @param storedProcedureView
     *          The stored procedure view to convert.
     * @param generateProperties
     *          create properties field of element parameters or not.
     * @param functionVisitor
     *          the visitor used toconvert the function to VQL
     * @param hierarchicalView
     *          the hierarchical view of the stored procedure.
     *
     */
    protected static void addStoredProcedureParameters(final StringBuffer storedProcedureStr,
            final StoredProcedureViewVO storedProcedureView, final boolean generateProperties,
            final Function2VQLVisitor functionVisitor, final HierarchicalViewVO hierarchicalView) {

        // With a hierarchical view, the parameters come from its getNextProcedureSubView() when
        // that is non-null, otherwise from the given view. The brackets are always written, so no
        // parameters gives name(), and parameters are separated by a comma without a space.
        StoredProcedureViewVO rootProcedure = null;
        if (hierarchicalView != null) {
            rootProcedure = hierarchicalView.getNextProcedureSubView();
            if (rootProcedure == null) {
                rootProcedure = storedProcedureView;
            }
        } else {
            rootProcedure = storedProcedureView;
        }

        storedProcedureStr.append("(");
        if (rootProcedure != null && rootProcedure.getParameterVOs() != null) {
            final Iterator<FunctionParameterVO> it = rootProcedure.getParameterVOs().iterator();
            while (it.hasNext()) {
                final FunctionParameterVO functionVO = it.next();
                storedProcedureStr.append(functionVisitor.toVQL(functionVO, generateProperties));
                if (it.hasNext()) {
                    storedProcedureStr.append(",");
                }
            }
        }
        storedProcedureStr.append(")");
    }

    /**
     * Each call makes a new SubSelect2VQLConverter with this converter's properties flag, database
     * and hierarchical view.
     */
    private String subSelectToVQL(final ViewVO view, final Map<ElementReferenceVO, ViewVO> subViews,
            final Map<ElementReferenceVO, StoredProcedureViewVO> storedProcedureViews) throws InvalidVDBObjectException {

        return new SubSelect2VQLConverter(true, generateProperties, this.database)
                .toVQL(view, subViews, storedProcedureViews, hierarchicalView);
    }

    /**
     * Returns the VQL of the view that goes in the FROM clause
     *
     * @param hierarchicalViewVO
     *          the hierarchical view VO
     * @param planVO
     *          the view plan VO
     *
     * @return
     *          the string containing the VQL of the view that goes in the FROM clause
     * @throws InvalidVDBObjectException
     */
    public static String getSubSelectString(final HierarchicalViewVO hierarchicalViewVO, final ViewPlanVO planVO)
            throws InvalidVDBObjectException {

        // Uses the root view, and the root's own database as the target database.
        return getSubSelectString(hierarchicalViewVO, hierarchicalViewVO.getRootView(), planVO,
                hierarchicalViewVO.getRootView().getDatabase());

    }

    /**
     * Returns the VQL of the view that goes in the FROM clause
     *
     * @param hierarchicalViewVO
     *          the hierarchical view VO
     * @param viewVO
     *          the view VO to convert
     * @param planVO
     *          the view plan VO
     * @param db
     *          the database to which we want to transform the VO
     *
     * @return
     *          the string containing the VQL of the view that goes in the FROM clause
     * @throws InvalidVDBObjectException
     */
    public static String getSubSelectString(final HierarchicalViewVO hierarchicalViewVO, final ViewVO viewVO,
            final ViewPlanVO planVO, final String db) throws InvalidVDBObjectException {
        // Property addresses are off here, and planVO is passed to the sub-select converter.
        return new SubSelect2VQLConverter(true, false, planVO, db)
                .toVQL(viewVO, hierarchicalViewVO.getSubViews(),
                        hierarchicalViewVO.getStoredProcedureViews(), hierarchicalViewVO);
    }

    /*
     * Adds the statements; with the optimization enabled, duplicated statements and
     * statements for unnamed views are skipped.
     */
    public void addAllVQLs(final List<String> attributesVQL, final List<String> vqls) {
        // Without optimization every statement, nulls included, is appended. With it, nulls and
        // null-named DROP or CREATE statements are skipped. The TreeSet catches repeats within the
        // new list and vqls.contains catches repeats of earlier statements, so the first position
        // is kept.
        if(!viewToVqlOptimization){
            vqls.addAll(attributesVQL);
        } else {
            final TreeSet<String> set = new TreeSet<String>();
            for (final String att : attributesVQL) {
                if (att != null &&
                        !att.startsWith("DROP VIEW IF EXISTS " + null + " CASCADE") &&
                        !att.startsWith("CREATE VIEW " + null + " ") &&
                        !att.startsWith("CREATE OR REPLACE VIEW " + null + " ")) {

                    if(!set.contains(att)){
                        set.add(att);
                        if(!vqls.contains(att)){
                            vqls.add(att);
                        }
                    }

                }
            }
        }
    }

    /**
     * Only __includecreateviewclause equal to no, ignoring case, turns off the CREATE VIEW ... AS
     * prefix; null options or any other value keep it.
     */
    private static boolean isCreateViewClauseIncluded(final HashMap<String, String> converterOptions) {
        if (converterOptions == null) {
            return true;
        } else if (converterOptions.containsKey("__includecreateviewclause")
                && "no".equalsIgnoreCase(converterOptions.get("__includecreateviewclause"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clears the clause buffers, name, interface flag, folder, formatted text and key.
     * Description, owners, layout, parameters, field properties and the I18N flag are not cleared
     * and carry into the next view unless loadViewState overwrites them.
     */
    private void resetBuffers() {
        this.withClause = new StringBuffer();
        this.selectList = new StringBuffer();
        this.fromClause = new StringBuffer();
        this.whereClause = new StringBuffer();
        this.groupByClause = new StringBuffer();
        this.havingClause = new StringBuffer();
        this.orderByClause = new StringBuffer();
        this.identifiedViewName = null;
        this.interfaceView = false;
        this.folder = null;
        this.formattedVQL = null;
        this.primaryKey = null;
    }
}
