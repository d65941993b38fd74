package com.cyletec;

import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.sidekick.Voucher;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The vouchers fact: the vouchers it holds, read out by map (none when absent).
 */
public class VoucherMapper extends Fact {

    public VoucherMapper(List<Voucher> vouchers) {
        super(null);
        this.vouchers = vouchers;
    }

    @SerializedName("vouchers")
    private List<Voucher> vouchers;

    public List<Voucher> map() {
        return vouchers == null ? Collections.emptyList() : vouchers;
    }
}
