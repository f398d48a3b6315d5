package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint;

import org.apache.commons.collections4.ComparatorUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>
 * Constraint entity: a named key and the columns belonging to it.
 * </p>
 */
public class ConstraintVO extends VDBObject implements Comparable<ConstraintVO> {
	
	
    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -1189329078504631110L;
    /**
     * Null names sort before any non-null name. Non-null names compare in case-sensitive String
     * natural order.
     */
    private static final Comparator<String> nameComparator = ComparatorUtils.nullLowComparator(ComparatorUtils.<String>naturalComparator());    
    private List<String> columns = null;

	/**
	 * Constructor.
	 * @param name The name of the PK/FK
	 * @param columns The set of columns belonging to the same pk/fk.
	 */
	public ConstraintVO(final String name, final List<String> columns) {
		setName(name);
		this.columns = columns;
	}
	
	/**
	 * Gets the key columns.
	 * 
	 * @return the key columns
	 */
	public List<String> getColumns() {
		return columns;
	}

    public void setColumns(List<String> columns) {
        this.columns = columns;
    }
    
    
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("\n");
		builder.append("\n\tname: ");
		if (getName() != null) {
			builder.append(getName());
		}
		builder.append("\n\tcolumns: [ ");
		// columns must be non-null here. Each column after the first starts on a new indented
		// line, so ["a","b"] prints "columns: [ a", then a line break and "b]".
		final Iterator<String> i = columns.iterator();
		while (i.hasNext()) {
			final String col = i.next();
			builder.append(col);
			if (i.hasNext()) {
				builder.append("\n\t\t");
			}
		}
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * We implement {@link Comparable} so constraints are easily orderable.
	 * <br/>
	 * Comparison is basically based on {@link ConstraintVO#getName()} which comparison
	 * is calculated using a {@link ComparatorUtils#nullLowComparator(java.util.Comparator)} with a {@link ComparatorUtils#naturalComparator()}.
	 * 
	 */
    @Override
    public int compareTo(final ConstraintVO other) {
        // A null argument sorts before this constraint.
        if(other == null) {
            return 1;
        }

        return nameComparator.compare(getName(), other.getName());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ConstraintVO other = (ConstraintVO) obj;
        if (getName() == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null name hashes to 31.
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());        
        return result;
    }

	
}
