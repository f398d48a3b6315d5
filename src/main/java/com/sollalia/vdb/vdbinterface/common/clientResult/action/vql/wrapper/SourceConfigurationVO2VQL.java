/*
 * Builds the SOURCECONFIGURATION clause of a data source or wrapper by reflection. toVQL walks the
 * fields declared on SourceConfigurationVO and skips static fields and the names in NOT_OPTIONS.
 * It reads every other field of the given object and, when the value is not null, appends the
 * upper-cased field name and the value as valueToVQL writes it. The class is a static utility
 * whose only state is the constant set of excluded names.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.SourceConfigurationVO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Writes the SOURCECONFIGURATION clause of a data source or a wrapper from the options of its
 * source configuration that were changed, that is, that are not null.
 */
public class SourceConfigurationVO2VQL {

    /**
     * Fields that tell which source the configuration belongs to; they are no options.
     */
    private static final Set<String> NOT_OPTIONS = new HashSet<String>(Arrays.asList("database", "type", "i18n",
            "dataSourceName", "sourceCasts"));

    /**
     * No instances are needed: the class keeps no state, and every method is static.
     */
    private SourceConfigurationVO2VQL() {
    }

    /**
     * Gives "\n    SOURCECONFIGURATION (\n        OPTION = value,\n        ...\n    )", each option
     * named by its field upper-cased, in the order the fields are declared. A null configuration,
     * or one with no option set, gives "".
     * <ul>
     * <li>Boolean and numeric values are written bare: ALLOWDELETE = false, BLOCKSIZE = 10;</li>
     * <li>texts as literals: DELEGATEBINARYORDERBYCOLLATION = 'x';</li>
     * <li>enumeration values by name: NESTEDJOINWITHBLOCKSSTRATEGY = IN;</li>
     * <li>lists as a list of literals: DELEGATEOPERATORSLIST = ('=', '&lt;').</li>
     * </ul>
     */
    public static String toVQL(SourceConfigurationVO sourceConfiguration) {
        if (sourceConfiguration == null) {
            return "";
        }
        final StringBuilder options = new StringBuilder();
        // getDeclaredFields returns only the fields declared on SourceConfigurationVO itself, so
        // fields inherited from a superclass are never written as options.
        for (Field field : SourceConfigurationVO.class.getDeclaredFields()) {
            // Skipping static fields keeps constants such as a serial version out of the clause.
            // Adding a field to SourceConfigurationVO makes it an option unless its name is also
            // added to NOT_OPTIONS.
            if (Modifier.isStatic(field.getModifiers()) || NOT_OPTIONS.contains(field.getName())) {
                continue;
            }
            final Object value;
            try {
                // Lets fields that are not public be read, since get would otherwise throw
                // IllegalAccessException on them.
                field.setAccessible(true);
                value = field.get(sourceConfiguration);
            } catch (IllegalAccessException e) {
                // The checked exception is rethrown unchecked, so callers of toVQL declare
                // nothing.
                throw new IllegalStateException(e);
            }
            if (value != null) {
                // The separator goes only before the second and later options. For example,
                // options a = 1 and b = 'x' give "A = 1,\n        B = 'x'", with no trailing
                // comma.
                options.append(options.length() > 0 ? ",\n        " : "").append(field.getName().toUpperCase())
                        .append(" = ").append(valueToVQL(value));
            }
        }
        // When every option is null, no empty SOURCECONFIGURATION () is written.
        if (options.length() == 0) {
            return "";
        }
        return "\n    SOURCECONFIGURATION (\n        " + options + "\n    )";
    }

    /**
     * The String check comes first, so texts are quoted. Enums use name() rather than toString().
     * Collection elements each become a literal of String.valueOf, so an empty collection gives
     * "()". Anything else, such as Boolean or Integer, falls to toString() and is written bare.
     */
    private static String valueToVQL(Object value) {
        if (value instanceof String) {
            return UtilConverter.surroundAndEscapeLiteral((String) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            final StringBuilder list = new StringBuilder("(");
            for (Iterator<?> it = ((Collection<?>) value).iterator(); it.hasNext();) {
                list.append(UtilConverter.surroundAndEscapeLiteral(String.valueOf(it.next())));
                if (it.hasNext()) {
                    list.append(", ");
                }
            }
            return list.append(')').toString();
        }
        return value.toString();
    }
}
