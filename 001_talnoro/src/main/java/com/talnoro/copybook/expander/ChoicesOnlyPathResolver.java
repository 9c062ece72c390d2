/*
 * Path resolver that keeps identity resolution while mutable, but whose immutable form passes only
 * nodes that are choice options.
 */
package com.talnoro.copybook.expander;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.mapping.IdentityPathResolver;
import com.talnoro.schema.mapping.ImmutablePathResolver;
import com.talnoro.schema.mapping.PathResolver;

public class ChoicesOnlyPathResolver extends IdentityPathResolver {

	public ChoicesOnlyPathResolver(MessageFieldNode root) {
		super(root);
	}

	@Override
	public PathResolver<?> toImmutable() {
		// A node passes only when its `AssocDef` is non-null and reports itself as a choice
		// option; nodes without an `AssocDef` are rejected.
		return new ImmutablePathResolver(getRoot(), node -> {
			AssocDef assocDef = node.getAssocDef();
			if (assocDef != null && assocDef.isChoiceOption()) {
				return true;
			}
			
			return false;
		});
	}
}
