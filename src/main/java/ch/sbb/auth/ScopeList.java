/*
 * Keeps an ordered list of scopes in which each entry is added at most once. The no-argument
 * constructor seeds it with customer, openid and offline_access. Every addition goes through
 * addScope, which skips entries already present. toString hands the whole list to
 * ScopeParser.toScopeString.
 */
package ch.sbb.auth;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScopeList {
    private List<Scope> scopes;

    public ScopeList() {
        scopes = new ArrayList<>();
        addScope(Scope.CUSTOMER);
        addScope(Scope.OPENID);
        addScope(Scope.OFFLINE_ACCESS);
    }

    public ScopeList(List<Scope> scopeValues) {
        Intrinsics.checkNotNullParameter(scopeValues, "scopeValues");
        this.scopes = new ArrayList<>();
        addScopes(scopeValues);
    }

    /**
     * Returns the live list, so changes made through it skip the duplicate check in addScope.
     */
    public final List<Scope> getScopes() {
        return scopes;
    }

    public final void addScope(Scope scopeValue) {
        Intrinsics.checkNotNullParameter(scopeValue, "scopeValue");
        // contains relies on Scope's equals, which Scope does not override, so only the same
        // instance counts as a duplicate: new Scope("openid") is still added next to OPENID.
        if (!scopes.contains(scopeValue)) {
            scopes.add(scopeValue);
        }

    }

    public final void addScopes(List<Scope> scopeValues) {
        Intrinsics.checkNotNullParameter(scopeValues, "scopeValues");
        Iterator<Scope> scopeValuesIterator = scopeValues.iterator();

        while (scopeValuesIterator.hasNext()) {
            Scope scope = scopeValuesIterator.next();
            addScope(scope);
        }

    }

    /**
     * Unlike addScope, this matches by string value, so a separate Scope("openid") instance is
     * found when OPENID is in the list; an empty list returns false.
     */
    public final boolean containsScope(Scope scopeValue) {
        Intrinsics.checkNotNullParameter(scopeValue, "scopeValue");
        Iterator<Scope> scopesIterator = scopes.iterator();

        Scope value;
        do {
            if (!scopesIterator.hasNext()) {
                return false;
            }

            value = scopesIterator.next();
        } while (!Intrinsics.areEqual(value.getValue(),scopeValue.getValue()));

        return true;
    }

    @Override
    public String toString() {
        return ScopeParser.toScopeString(this);
    }

    public static final class Scope {
		public static final Scope CUSTOMER;
		public static final Scope OPENID;
		public static final Scope OFFLINE_ACCESS;
		private final String value;

		public Scope(String value) {
		  Intrinsics.checkNotNullParameter(value, "value");
			this.value = value;
		}

		public final String getValue() {
			return this.value;
		}

		 public static final class ConstructorMarker {
			private ConstructorMarker() {
			}

			
			 public ConstructorMarker(DefaultConstructorMarker defaultConstructorMarker) {
				this();
			}
		}

		static {
			// The marker instance is created and then discarded; the three constants below are the
			// shared instances the default constructor adds.
			new ConstructorMarker((DefaultConstructorMarker) null);
			CUSTOMER = new Scope("customer");
			OPENID = new Scope("openid");
			OFFLINE_ACCESS = new Scope("offline_access");
		}

    }
}
