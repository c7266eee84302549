/*
 * Declares an empty final class that implements ScopeModule and adds no members.
 */
package app.module;

public final class ApplicationScopeProvider implements ScopeModule {
}
