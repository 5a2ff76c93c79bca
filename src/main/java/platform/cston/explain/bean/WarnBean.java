package platform.cston.explain.bean;

/**
 * @Description: 报警项
 * @ClassName: WarnBean
 */

public class WarnBean {
    /**
     * One alarm entry: a name plus a flag that is set while it warns.
     */
    public String name;
    public boolean warnning;
}
