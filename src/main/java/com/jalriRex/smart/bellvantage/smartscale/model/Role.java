package com.jalriRex.smart.bellvantage.smartscale.model;

/**
 * One row of role_tbl: the role id and its name, as returned by getRole.php (RoleId, Role).
 */
public class Role {
    private String id;
    private String name;

    public Role(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
