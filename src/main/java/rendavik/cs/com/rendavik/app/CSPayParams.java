/*
 * Mutable holder for the payment values a page supplies, filled field by field through setters and
 * read back through getters. Every value is a String, so amounts and ratios arrive as text and are
 * neither parsed nor range-checked here.
 */
package rendavik.cs.com.rendavik.app;

/**
 * 页面传来的支付参数（JsonUtils 解析，YsdkUtil 读取）
 */
public class CSPayParams {
    /**
     * Each field is null until its setter runs, so any value the page left out comes back as null
     * from its getter.
     */
    private String productName;
    /**
     * Amount stays as text: "6" and "6.00" are stored as different strings, and a non-numeric
     * value is accepted unchanged.
     */
    private String amount;
    private String extraInfo;
    private String gid;
    private String role;
    private String sid;
    private String username;
    private String gameLevel;
    private String roleId;
    private String roleName;
    private String zoneName;
    private String productNameNoCount;
    private String ratio;

    public String getProductName() {
        return productName;
    }

    /**
     * Setters keep the argument exactly as given, with no trimming or checks, so an empty string
     * stays empty rather than becoming null.
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getProductNameNoCount() {
        return productNameNoCount;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }
}
