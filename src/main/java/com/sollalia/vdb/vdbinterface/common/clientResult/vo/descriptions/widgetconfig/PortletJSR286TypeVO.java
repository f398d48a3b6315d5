/*
 * Describes the JSR 286 portlet widget type: it fixes the inherited type name to "PortletJSR286"
 * and adds one boolean flag about publishing a custom table event. equals, hashCode and toString
 * extend the base class versions by folding in that flag, and copy builds a fresh instance rather
 * than cloning this one.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig;

public class PortletJSR286TypeVO extends WidgetTypeVO {

    protected static final long serialVersionUID = 195944681917677325L;

    public static final String PORTLET_JSR_286 = "PortletJSR286";
    
    /**
     * Defaults to false until the setter is called.
     */
    private boolean publishCustomTableEventEnabled;
 

    public PortletJSR286TypeVO() {
	super(PORTLET_JSR_286);
    }

    /**
     * @return the publishCustomTableEventEnabled
     */
    public boolean getPublishCustomTableEventEnabled() {
        return publishCustomTableEventEnabled;
    }

    /**
     * @param publishCustomTableEventEnabled
     *            the publishCustomTableEventEnabled to set
     */
    public void setPublishCustomTableEventEnabled(
            boolean publishCustomTableEventEnabled) {
        this.publishCustomTableEventEnabled = publishCustomTableEventEnabled;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // super.toString() is the type name, so the output reads, for example, "PortletJSR286:", a
        // new line, then "\t\tPublish Custom Table Event Enabled: true".
        sb.append(super.toString()).append(':').append("\n");
       
        sb.append("\t").append("\t").append(
                "Publish Custom Table Event Enabled: ").append(
                this.publishCustomTableEventEnabled);

        return sb.toString();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.
     * com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.widgetconfig.WidgetTypeVO#copy()
     */
    @Override
    public Object copy() throws CloneNotSupportedException {
        // A new object made through the public constructor, so the copy gets its type name from
        // the constructor and the flag from this instance; nothing else is set on it here.
        PortletJSR286TypeVO copy = new PortletJSR286TypeVO();

        copy
                .setPublishCustomTableEventEnabled(publishCustomTableEventEnabled);

        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false; with a base hash
        // h, a true flag gives 31 * h + 1231.
        result = prime * result +
                (publishCustomTableEventEnabled ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The base equals returns false for null and for a different class, so past this point obj
        // is non-null and the cast below cannot fail.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PortletJSR286TypeVO other = (PortletJSR286TypeVO) obj;
        if (this.publishCustomTableEventEnabled != other.publishCustomTableEventEnabled) {
            return false;
        }
        return true;
    }

}
