/*
 * Immutable pair of an alias and the supported type it maps to, built by PPMStationAlias while
 * parsing an SMS reply.
 */
package com.jaltatia.ccs.ppm.ses;

/*
 * Helper class to store translation info of station alias
 */
public class PPMStationAliasItem
{
    private String alias;
    private String supportedType;
    
    
    public PPMStationAliasItem(String alias, String supportedType)
    {
        this.alias = alias;
        this.supportedType = supportedType;
    }
    
    
    public String getSupportedType()
    {
        return supportedType;
    }
    
    /**
     * Matching is exact and case-sensitive. An item whose alias is null never matches, even when
     * aliasArg is null.
     */
    public boolean isAlias(String aliasArg)
    {
        if (alias != null && alias.equals(aliasArg))
        {
            return true;
        }
        
        return false;
    }
    
}
