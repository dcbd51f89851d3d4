/*
 * Serializable model objects that expose their Long id.
 */
package net.melsafen.db.model;

import java.io.Serializable;

public interface Identifiable extends Serializable {
	public Long getId();
}
