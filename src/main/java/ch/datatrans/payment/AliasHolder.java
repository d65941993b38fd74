package ch.datatrans.payment;

/**
 * Class to hold an alias.
 */
final class AliasHolder {

    private String alias;

    /**
     * Create a new AliasHolder.
     *
     * @param alias alias
     */
    AliasHolder(String alias) {
        this.alias = alias;
    }

    /**
     * Get alias.
     *
     * @return alias
     */
    String getAlias() {
        return alias;
    }
}
