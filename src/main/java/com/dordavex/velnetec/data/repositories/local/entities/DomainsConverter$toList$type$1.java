/*
 * Gson type token that keeps the generic type List<? extends String> available at runtime.
 */
package com.dordavex.velnetec.data.repositories.local.entities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DomainsConverter$toList$type$1 extends TypeToken<List<? extends String>> {
}
