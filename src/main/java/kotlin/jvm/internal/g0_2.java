/*
 * A single Function1 class serving many unrelated lambda bodies: the int a picks which body invoke
 * runs, and b holds the one object that body captured. invoke switches on a, casts b and the
 * argument to the types that branch expects, and returns either a computed value or Unit. The
 * bodies cover type-projection rendering, paywall result handling, DI module registration and
 * startup, serial descriptor building, view filtering, word capitalisation, and state-flow
 * updates. a never changes after construction, so whoever builds an instance must pair the switch
 * id with a matching captured object. A mismatch only shows up as a ClassCastException when invoke
 * runs.
 */
package kotlin.jvm.internal;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.t1_2;

import com.calnotec.inapp.sdk.ui.paywall.PaywallHostActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.flow.a1_2;

import obraro.liveearthcam.livestreetview.Koin;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

import paywall3.PaywallResult2;

import serialinternal.PluginSerialDescriptor;
import serialinternal.StringSerializer;
import serialinternal.TripleSerializer;

public final class g0_2 implements functions.Function1 {
    /**
     * Branch selector, fixed at construction: 0 through 21 pick a specific body, and any other
     * value runs the default branch.
     */
    public final int a;
    /**
     * Captured object, cast to a different type in each branch of invoke.
     */
    public final Object b;

    public g0_2(Object captured, int switchId) {
        this.a = switchId;
        this.b = captured;
    }

    /**
     * Ignores its second argument and fixes the branch to 3, so invoke completes the captured
     * handle.
     */
    public g0_2(completion.CompletionHandle captured, completion.CompletionSource unused) {
        this.a = 3;
        this.b = captured;
    }

    @Override
    public final Object invoke(Object arg) {
        String obj;
        // Starts null so case 0 falls back to String.valueOf when the projected type is not a
        // j0_2.
        j0_2 nestedReference = null;
        core.Unit unit = core.Unit.INSTANCE;
        switch (this.a) {
            case 0:
                j0_2 typeReference = (j0_2) this.b;
                reflect.TypeProjection it = (reflect.TypeProjection) arg;
                Intrinsics.h(it, "it");
                typeReference.getClass();
                reflect.Variance variance = it.variance;
                reflect.KotlinType type = it.type;
                String rendered;
                // A null variance marks a star projection, rendered as "*" without looking at the
                // type.
                if (variance == null) {
                    rendered = "*";
                } else {
                    if (type instanceof j0_2) {
                        nestedReference = (j0_2) type;
                    }
                    // Prefers the nested reference's own b(true) rendering; if the type is not a
                    // j0_2 or that call yields null, String.valueOf is used instead, which turns a
                    // null type into "null".
                    if (nestedReference == null || (rendered = nestedReference.b(true)) == null) {
                        rendered = String.valueOf(type);
                    }
                    // The i0_2 table maps the ordinal to a label: 1 keeps the text bare, 2
                    // prefixes "in " and 3 prefixes "out ". For example, label 3 with "String"
                    // gives "out String". Any other label, including a table entry left at 0,
                    // throws.
                    switch (i0_2.$SwitchMap$zj$r_2[variance.ordinal()]) {
                        case 1:
                            break;
                        case 2:
                            rendered = "in ".concat(rendered);
                            break;
                        case 3:
                            rendered = "out ".concat(rendered);
                            break;
                        default:
                            throw new errors.UnmatchedBranchException();
                    }
                }
                return rendered;
            case 1:
                paywall.RcResult result = (paywall.RcResult) arg;
                PaywallHostActivity.Companion hostCompanion = PaywallHostActivity.Companion;
                Intrinsics.h(result, "result");
                PaywallHostActivity paywallHostActivity = (PaywallHostActivity) this.b;
                // The outcome is reported under the exit-discount origin before the flow is ended.
                app.resources.BelsaRen.Companion.handleRcOutcome$InAppSdk(paywallHostActivity.getSurface(), paywall.RcOrigin.EXIT_DISCOUNT_SCREEN, result);
                // Purchased and Restored results end the flow with code 2001; every other result
                // type ends it with 2002.
                paywallHostActivity.endFlow((((result instanceof paywall.RcResult.Purchased) || (result instanceof paywall.RcResult.Restored)) ? 2001 : 2002));
                return unit;
            case 2:
                PaywallHostActivity.Companion hostCompanion2 = PaywallHostActivity.Companion;
                androidx.fragment.app.t1_2 commitStateSafe = (t1_2) arg;
                Intrinsics.h(commitStateSafe, "$this$commitStateSafe");
                // Runs inside the commit extension and hands the captured fragment and the paywall
                // host container id to the transaction's e.
                commitStateSafe.e((Fragment) this.b, app.resources.PaywallIds.paywallHostContainer);
                return unit;
            // The argument is ignored; the captured handle is completed with null each time this
            // runs.
            case 3:
                ((completion.CompletionHandle) this.b).complete(null);
                return unit;
            case 4:
                Context androidContext = (Context) this.b;
                modules.KoinModule module = (modules.KoinModule) arg;
                Intrinsics.h(module, "$this$module");
                // For an Application context, a single factory is registered under Application and
                // reused for Context lookups. Context is added as a secondary type, and a mapping
                // key is added too.
                if (androidContext instanceof Application) {
                    androidcontext.ContextDefinition definition = new androidcontext.ContextDefinition(androidContext, 0);
                    qualifiers.Qualifier qualifier = scopes.ScopeRoot.Companion.getRootScopeQualifier();
                    definitions.DefinitionKind kind = definitions.DefinitionKind.Singleton;
                    definitions.BeanDefinition definition2 = new definitions.BeanDefinition(qualifier, c0_2.a(Application.class), null, definition, kind);
                    instances.SingleDslDefinition factory = new instances.SingleDslDefinition(definition2);
                    module.register(factory);
                    f_2 clazz = c0_2.a(Context.class);
                    // Replaces the secondary-type collection with a new one that also holds
                    // Context.
                    definition2.secondaryTypes = collections.CollectionUtils.plus((Collection) definition2.secondaryTypes, clazz);
                    // The key is the class's full name from fullName, then "::", then the root
                    // qualifier's string form. That key resolves Context requests to the
                    // Application singleton.
                    String mapping = ext.EventProcessor.fullName(clazz) + "::" + qualifier;
                    Intrinsics.h(mapping, "mapping");
                    module.mappings.put(mapping, factory);
                    return unit;
                }
                // Any other context is registered only under Context, with ContextDefinition flag
                // 1 rather than 0, and no extra mapping is added.
                androidcontext.ContextDefinition definition3 = new androidcontext.ContextDefinition(androidContext, 1);
                qualifiers.Qualifier rootScopeQualifier = scopes.ScopeRoot.Companion.getRootScopeQualifier();
                definitions.DefinitionKind kind2 = definitions.DefinitionKind.Singleton;
                module.register(new instances.SingleDslDefinition(new definitions.BeanDefinition(rootScopeQualifier, c0_2.a(Context.class), null, definition3, kind2)));
                return unit;
            case 5:
                serializers.ContextSerializer contextSerializer = (serializers.ContextSerializer) this.b;
                descriptors.DescriptorBuilder buildSerialDescriptor = (descriptors.DescriptorBuilder) arg;
                Intrinsics.h(buildSerialDescriptor, "$this$buildSerialDescriptor");
                // The contextual descriptor gets two elements. The first is "type", a string. The
                // second is "value", whose serial name wraps the base class name from f(). For
                // example, "Foo" gives "kotlinx.serialization.Polymorphic<Foo>". Annotations are
                // then set to the empty list.
                buildSerialDescriptor.element("type", StringSerializer.descriptor);
                buildSerialDescriptor.element("value", util.MathUtils.buildSerialDescriptor("kotlinx.serialization.Polymorphic<" + ((f_2) contextSerializer.baseClass).f() + '>', descriptors.SerialKinds.CONTEXTUAL, new descriptors.SerialDescriptor[0]));
                buildSerialDescriptor.annotations = collections.EmptyList.INSTANCE;
                return unit;
            case 6:
                // Delegates fully and returns whatever the quota-exceeded launcher returns for
                // this result.
                return app.resources.BelsaRen.Launchers.invokeQuotaExceededPaywall((albevel.ui.AlbeVelAccessRequest) this.b, (PaywallResult2) arg);
            case 7:
                app.serial.GeneratedSerialDescriptor generatedSerialDescriptor = (app.serial.GeneratedSerialDescriptor) this.b;
                // Formats an element as "name: serialName" by index. For example, element "id"
                // with serial name "kotlin.Int" yields "id: kotlin.Int". An index past the arrays
                // throws ArrayIndexOutOfBoundsException.
                int intValue = ((Integer) arg).intValue();
                return generatedSerialDescriptor.elementNameArray[intValue] + ": " + generatedSerialDescriptor.elementDescriptors[intValue].serialName();
            case 8:
                View view = (View) this.b;
                View childView = (View) arg;
                Intrinsics.h(childView, "it");
                // Predicate that returns false for the captured view itself and for children with
                // either excluded id, and true for every other child.
                return Boolean.valueOf((childView == view || childView.getId() == app.resources.PaywallIds.ivHero || childView.getId() == app.resources.PaywallIds.native_ad_shimmer) ? false : true);
            case 9:
                // Index-to-child lookup; Android's getChildAt gives null for an index outside the
                // child range.
                return ((ViewGroup) this.b).getChildAt(((Integer) arg).intValue());
            case 10:
                Locale locale = (Locale) this.b;
                String str = (String) arg;
                Intrinsics.h(str, "word");
                // An empty word is returned unchanged. Otherwise only a lowercase first character
                // is titlecased with the captured locale, and the rest is kept. So "hello" becomes
                // "Hello", while "Hello" and "1st" stay as they are.
                if (str.length() > 0) {
                    StringBuilder sb2 = new StringBuilder();
                    char charAt = str.charAt(0);
                    if (Character.isLowerCase(charAt)) {
                        Intrinsics.e(locale);
                        obj = text.TextCaseUtils.titlecase(charAt, locale);
                    } else {
                        obj = String.valueOf(charAt);
                    }
                    sb2.append(obj);
                    String substring = str.substring(1);
                    Intrinsics.g(substring, "substring(...)");
                    sb2.append(substring);
                    str = sb2.toString();
                }
                return str;
            case 11:
                serializers.AnnotatedSerializer annotatedSerializer = (serializers.AnnotatedSerializer) this.b;
                descriptors.DescriptorBuilder buildSerialDescriptor2 = (descriptors.DescriptorBuilder) arg;
                Intrinsics.h(buildSerialDescriptor2, "$this$buildSerialDescriptor");
                List annotations = (List) annotatedSerializer.annotations;
                Intrinsics.h(annotations, "<set-?>");
                // The builder's annotations become the serializer's annotation list, replacing
                // whatever was there.
                buildSerialDescriptor2.annotations = annotations;
                return unit;
            case 12:
                PluginSerialDescriptor pluginDescriptor = (PluginSerialDescriptor) this.b;
                int intValue2 = ((Integer) arg).intValue();
                return pluginDescriptor.elementNames[intValue2] + ": " + pluginDescriptor.elementDescriptor(intValue2).serialName();
            case 13:
                TripleSerializer tripleSerializer = (TripleSerializer) this.b;
                descriptors.DescriptorBuilder buildClassSerialDescriptor = (descriptors.DescriptorBuilder) arg;
                Intrinsics.h(buildClassSerialDescriptor, "$this$buildClassSerialDescriptor");
                // Elements are added in call order, so first, second and third take element
                // indices 0, 1 and 2.
                buildClassSerialDescriptor.element("first", tripleSerializer.first.getDescriptor());
                buildClassSerialDescriptor.element("second", tripleSerializer.second.getDescriptor());
                buildClassSerialDescriptor.element("third", tripleSerializer.third.getDescriptor());
                return unit;
            case 14:
                app.data.viewmodel.NearbyPlacesRepository nearbyPlacesRepository = (app.data.viewmodel.NearbyPlacesRepository) this.b;
                Throwable error = (Throwable) arg;
                a1_2 statusFlow = nearbyPlacesRepository.status;
                // The error is wrapped in Failure and written to the status flow through j with a
                // null first argument.
                DataStatus.Failure failure = new DataStatus.Failure(error);
                statusFlow.getClass();
                statusFlow.j(null, failure);
                return unit;
            case 15:
                app.banner.DiscountBannerViewModel viewModel = (app.banner.DiscountBannerViewModel) this.b;
                app.paywall.state.PaywallFinishAction action = (app.paywall.state.PaywallFinishAction) arg;
                app.banner.DiscountBannerViewModel.Companion bannerCompanion = app.banner.DiscountBannerViewModel.Companion;
                Intrinsics.h(action, "action");
                // Publishes Finished carrying the paywall's finish action into the banner's timer
                // state.
                a1_2 timerState = viewModel.mutableTimerState;
                app.paywall6.TimerState.Finished finished = new app.paywall6.TimerState.Finished(action);
                timerState.getClass();
                timerState.j(null, finished);
                return unit;
            case 16:
                app.banner.ProCardBannerViewModel proCardViewModel = (app.banner.ProCardBannerViewModel) this.b;
                app.paywall.state.PaywallFinishAction action2 = (app.paywall.state.PaywallFinishAction) arg;
                app.banner.ProCardBannerViewModel.Companion proCompanion = app.banner.ProCardBannerViewModel.Companion;
                Intrinsics.h(action2, "action");
                // Same pattern as the discount banner, but the Finished outcome goes into the
                // pro-card outcome state.
                a1_2 outcomeState = proCardViewModel.mutableOutcome;
                app.paywall6.Outcome.Finished finished2 = new app.paywall6.Outcome.Finished(action2);
                outcomeState.getClass();
                outcomeState.j(null, finished2);
                return unit;
            case 17:
                jsontree.JsonTreeWriter treeWriter = (jsontree.JsonTreeWriter) this.b;
                json.JsonValue node = (json.JsonValue) arg;
                Intrinsics.h(node, "node");
                // Stores the node under the last entry of the writer's tag list.
                treeWriter.putElement((String) collections.CollectionUtils.last(treeWriter.tags), node);
                return unit;
            case 18:
                b0_2 valueRef = (b0_2) this.b;
                json.JsonValue element = (json.JsonValue) arg;
                Intrinsics.h(element, "it");
                // Saves the element into the captured holder, overwriting any value it held.
                valueRef.a = element;
                return unit;
            case 19:
                app.map.overlay.ElementVisitor elementVisitor = (app.map.overlay.ElementVisitor) this.b;
                nodes.VisitableNode visitedNode = (nodes.VisitableNode) arg;
                Intrinsics.h(visitedNode, "it");
                ((ui.VisitableElement) visitedNode).accept(elementVisitor);
                return unit;
            case 20:
                Koin koin = (Koin) this.b;
                koinapp.KoinApplicationScope startScope = (koinapp.KoinApplicationScope) arg;
                int defaultFlag = Koin.DEFAULT_FLAG;
                Intrinsics.h(startScope, "$this$startKoin");
                // Koin is configured on the start scope before any module is loaded.
                setup.KoinStarter.configure(startScope, koin);
                modules.KoinModule appModule = appmodules.AppModules.appModule;
                Intrinsics.h(appModule, "modules");
                // The eager app module loads here; the lazy module is passed to the background
                // task below instead.
                startScope.modules(lists.Lists.listOf(appModule));
                app.primitives.Lazy[] lazyModules = {appmodules.AppModules.lazyModule};
                koinapp.KoinCore koinCore = startScope.koin;
                app.serialization.cache.CamsDataListener extensionManager = koinCore.extensionManager;
                // Makes sure a CoroutineEngine sits under "coroutine-engine". A new one is
                // created, stored and logged only when that key is missing or holds something
                // else, so an existing engine is reused.
                Object obj2 = ((HashMap) extensionManager.extensions).get("coroutine-engine");
                engine.CoroutineEngine existingEngine = (engine.CoroutineEngine) (obj2 instanceof engine.CoroutineEngine ? obj2 : null);
                if (existingEngine == null) {
                    engine.CoroutineEngine newEngine = new engine.CoroutineEngine();
                    ((HashMap) extensionManager.extensions).put("coroutine-engine", newEngine);
                    ((koinapp.KoinCore) extensionManager.koin).logger.info("[CoroutinesEngine] - init (" + newEngine.dispatcher + ')');
                }
                // Re-reads the engine just ensured; the IllegalStateException below is reached
                // only if this lookup finds no CoroutineEngine.
                Object obj3 = ((HashMap) koinCore.extensionManager.extensions).get("coroutine-engine");
                engine.CoroutineEngine coroutineEngine = (engine.CoroutineEngine) (obj3 instanceof engine.CoroutineEngine ? obj3 : null);
                if (coroutineEngine != null) {
                    // Wraps the start scope and the lazy module array in a task, launches it on
                    // the engine, and adds the returned job to the engine's jobs list.
                    app.adservices.SuspendTask loadTask = new app.adservices.SuspendTask(startScope, lazyModules, null, 13);
                    coroutineEngine.jobs.add(ek.CoroutineLauncher.launch(coroutineEngine, null, new app.coroutines2.InitialLoadCoroutine(loadTask, null, 18), 3));
                    return unit;
                }
                throw new IllegalStateException("Koin extension 'coroutine-engine' not found.");
            case 21:
                // Returns the holder's current value and ignores the argument.
                return ((setup.ValueHolder) this.b).value;
            default:
                // Every switch value above 21 lands here and registers the premium module's
                // root-scope singletons: the RevenueCat container's base module, on Koin 4's
                // public DSL in app/injection/SdkModule.kt (the captured value is the identity bridge).
                app.injection.SdkModuleKt.sdkModule((revenuecat.RevenueCatBridge) this.b).invoke((org.koin.core.module.Module) arg);
                return unit;
        }
    }
}
