/*
 * Wraps one virtual card id string, which may be null, in an immutable value read from the JSON
 * field virtualCardId; equality, hashing and the text form all depend on that string alone.
 */
package ch.sbb.auth;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class VirtualCardId {
	@SerializedName("virtualCardId")
	private final String virtualCardId;
	
	public VirtualCardId(String virtualCardId) {
		super();
		this.virtualCardId = virtualCardId;
	}
	
	public final String getVirtualCardId() {
		return this.virtualCardId;
	}
	
	/**
	 * Bit 1 of mask drops the passed id and uses null instead.
	 */
	public VirtualCardId(String virtualCardId, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? (String)null : virtualCardId);
	}



	/**
	 * Builds an instance with a null id through mask 1.
	 */
	public VirtualCardId() {
		this((String)null, 1, (kotlin.jvm.internal.DefaultConstructorMarker)null);
	}

	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof VirtualCardId) {
				VirtualCardId cardId = (VirtualCardId)other;
				if (Intrinsics.areEqual(this.virtualCardId, cardId.virtualCardId)) {
					return true;
				}
			}
			
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A null id hashes to 0, consistent with equals treating two null ids as equal.
	 */
	public int hashCode() {
		String virtualCardId = this.virtualCardId;
		return virtualCardId != null ? virtualCardId.hashCode() : 0;
	}

	public String toString() {
		return "SwissPassMobileVirtualCardId(id=" + this.virtualCardId + ")";
	}
}
