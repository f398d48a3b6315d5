/*
 * Flattens a commit result into a single-row result set of seventeen columns. A static block
 * builds the column schema once. format then fills one row in the same order: comma-joined file
 * and element lists, two objects rendered through toString, five boolean flags and an up-to-date
 * message. Values are matched to columns only by position, so the order in the static block and in
 * format must stay in step.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import org.apache.commons.lang.StringUtils;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSCommitResultVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * {@link VCSCommitResultVO} handler
 * 
 */
public class VCSCommitResultVOHandler implements MessageVOHandler {

	private static final String CONFLICTING_FILES = "conflicting_files";

	private static final String CONFLICTING_ELEMENTS = "conflicting_elements";

	private static final String COMMITTED_FILE = "committed_files";

	private static final String COMMITTED_ELEMENTS = "committed_elements";

	private static final String DELETED_FILES = "deleted_files";

	private static final String DELETED_ELEMENTS = "deleted_elements";

	private static final String REMOTELY_DELETED_ELEMENTS = "remotely_deleted_elements";

	private static final String IGNORED_FILES = "ignored_files";

	private static final String ERRONEOUS_ELEMENTS_FILES = "erroneous_elements_files";

	private static final String UNIQUENESS_REMOTE_CONFLICTS = "uniqueness_remote_conflicts";

	private static final String CALCULATIONS = "calculations";

	private static final String SIMULATE = "simulate";

	private static final String UPTODATE = "up_to_date";

	private static final String USEDPREVIOUSCALCULATIONS = "used_previous_calculations";

	private static final String ISINITIALLOAD = "is_initial_load";

	private static final String INCLUDEGLOBALELEMENTS = "include_global_elements";

	private static final String UPTODATEMESSAGE = "up_to_date_message";

	/**
	 * Must equal the number of columns the static block adds. It also sizes the row in format, so
	 * adding a column means raising it and extending both sequences.
	 */
	private static final int schema_size = 17;

	private static Field[] SCHEMA = new Field[schema_size];
	static {
		int index = 0;
		SCHEMA[index++] = new Field(CONFLICTING_FILES, "text");
		SCHEMA[index++] = new Field(CONFLICTING_ELEMENTS, "text");
		SCHEMA[index++] = new Field(COMMITTED_FILE, "text");
		SCHEMA[index++] = new Field(COMMITTED_ELEMENTS, "text");
		SCHEMA[index++] = new Field(DELETED_FILES, "text");
		SCHEMA[index++] = new Field(DELETED_ELEMENTS, "text");
		SCHEMA[index++] = new Field(REMOTELY_DELETED_ELEMENTS,
				"text");
		SCHEMA[index++] = new Field(IGNORED_FILES, "text");
		SCHEMA[index++] = new Field(ERRONEOUS_ELEMENTS_FILES,
				"text");
		SCHEMA[index++] = new Field(UNIQUENESS_REMOTE_CONFLICTS,
				"text");
		SCHEMA[index++] = new Field(CALCULATIONS, "text");
		// Columns 11 to 15 are the boolean flags and column 16 is the message text.
		SCHEMA[index++] = new Field(SIMULATE, "boolean");
		SCHEMA[index++] = new Field(UPTODATE, "boolean");
		SCHEMA[index++] = new Field(USEDPREVIOUSCALCULATIONS,
				"boolean");
		SCHEMA[index++] = new Field(ISINITIALLOAD, "boolean");
		SCHEMA[index++] = new Field(INCLUDEGLOBALELEMENTS,
				"boolean");
		SCHEMA[index] = new Field(UPTODATEMESSAGE, "text");
	}

	/**
	 * Joins list entries with a bare comma and no space, so committed files a.vql and b.vql become
	 * a.vql,b.vql.
	 */
	private static final String SEPARATOR = ",";

	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {
		VCSCommitResultVO commitResultVO = (VCSCommitResultVO) msg;
		ArrayList<Object[]> tuples = new ArrayList<Object[]>();

		Object[] row = new Object[schema_size];
		int index = 0;
		// StringUtils.join gives an empty string for an empty collection and null for a null one,
		// so an absent list shows as a null column value.
		row[index++] = StringUtils.join(commitResultVO.getConflictingFiles(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getConflictingElements(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getCommittedFiles(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getCommittedElements(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getDeletedFiles(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getDeletedElements(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getRemotelyDeletedElements(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getIgnoredFiles(), SEPARATOR);
		row[index++] = StringUtils.join(commitResultVO.getErroneousElementsFiles(), SEPARATOR);
		// These two columns use toString, and a null object becomes an empty string rather than
		// null, unlike the joined lists.
		row[index++] = commitResultVO
				.getUniquenessRemoteConflicts() != null ? commitResultVO
				.getUniquenessRemoteConflicts().toString() : "";
		row[index++] = commitResultVO.getCalculations() != null ? commitResultVO
				.getCalculations().toString() : "";
		// The primitive flags are autoboxed into the Object row to fill the boolean columns.
		row[index++] = commitResultVO.isSimulate();
		row[index++] = commitResultVO.isUpToDate();
		row[index++] = commitResultVO.isUsedPreviousCalculations();
		row[index++] = commitResultVO.isInitialLoad();
		row[index++] = commitResultVO.includeGlobalElements();
		row[index] = commitResultVO.getUpToDateMessage();
		tuples.add(row);

		return new VDBJDBCResultSet(statement, SCHEMA, tuples, null);
	}
}
