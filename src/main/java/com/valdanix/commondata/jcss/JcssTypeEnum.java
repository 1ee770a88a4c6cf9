/*
 * Maps short type codes to enum constants. Each constant stores its code in key, and getEnum does
 * the reverse lookup through an explicit chain of comparisons.
 */
package com.valdanix.commondata.jcss;

import com.valdanix.common.utils.StringUtils;

public enum JcssTypeEnum {

    gc("wr"),
    ljsjd("cp"),
    zzz("zzz"),
    shljzyz("zyz"),
    zcgd("tr"),
    grxxcs("wra"),
    zdczc("df"),
    tcc("xmeqP"),
    ljzyz("lt"),
    jyz("jyz"),
    jsd("jsd"),
    gkx("case"),
    off("wff");
    /**
     * key is set by the constructor but nothing here reads it. getEnum spells out each code again,
     * so a new constant also needs its own branch there.
     */
    private String key;

    JcssTypeEnum(String key) {
        this.key = key;
    }

    /**
     * Returns null for a null, empty or unknown code. Matching is exact and case-sensitive:
     * "xmeqP" gives tcc, but "xmeqp" and "WR" both give null. For example, "lt" passes through
     * nine failed comparisons before it returns ljzyz.
     */
    public static JcssTypeEnum getEnum(String type){
        JcssTypeEnum jte = null;
        if(!StringUtils.isEmpty(type)){
            if("wr".equals(type)){
                jte = gc;
            }else if("cp".equals(type)){
                jte = ljsjd;
            }else if("zzz".equals(type)){
                jte = zzz;
            }else if("zyz".equals(type)){
                jte = shljzyz;
            }else if("tr".equals(type)){
                jte = zcgd;
            }else if("wra".equals(type)){
                jte = grxxcs;
            }else if("df".equals(type)){
                jte = zdczc;
            }else if("xmeqP".equals(type)){
                jte = tcc;
            }else if("lt".equals(type)){
                jte = ljzyz;
            }else if("jyz".equals(type)){
                jte = jyz;
            }else if("jsd".equals(type)){
                jte = jsd;
            }else if("case".equals(type)){
                jte = gkx;
            }else if("wff".equals(type)){
                jte = off;
            }
        }
        return jte;
    }
}
