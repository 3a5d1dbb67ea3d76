// Stand-in for Shopify's Mobile Buy SDK (com.shopify.mobilebuysdk:buy3), which Maven Central does not serve: the
// Storefront API classes the app calls, written from the app's calls. Query builders record the requested fields
// (name, alias, arguments, sub-selections) and print them as GraphQL; response classes are typed views over the
// returned JSON data. GraphClient answers the recorded selections from the local storefront (LocalStorefront.kt).
// Node types select their id on their own, and objects of an interface or union type carry their __typename.
package com.shopify.buy3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.TopLevelResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class Storefront {

    private Storefront() {
    }

    /** A caller's lambda that fills a query or an arguments builder. */
    @FunctionalInterface
    public interface Definition<T> {
        void define(T builder);
    }

    /**
     * One generic Definition stands in for the SDK's per-type definition interfaces such as
     * QueryRootQueryDefinition; a lambda fits either, but code that names those interfaces will
     * not compile against this stub.
     */
    public static QueryRootQuery query(Definition<QueryRootQuery> definition) {
        return query(null, definition);
    }

    /** A query run `@inContext` of a country and language (prices and localization answer for them). */
    public static QueryRootQuery query(Definition<InContextArguments> context, Definition<QueryRootQuery> definition) {
        QueryRootQuery query = new QueryRootQuery(new Selection());
        if (context != null) context.define(query.context);
        definition.define(query);
        return query;
    }

    public static MutationQuery mutation(Definition<MutationQuery> definition) {
        return mutation(null, definition);
    }

    public static MutationQuery mutation(Definition<InContextArguments> context, Definition<MutationQuery> definition) {
        MutationQuery mutation = new MutationQuery(new Selection());
        if (context != null) context.define(mutation.context);
        definition.define(mutation);
        return mutation;
    }

    // ------------------------------------------------------------------------------------------------------------
    // Recorded selections
    // ------------------------------------------------------------------------------------------------------------

    static final class Field {
        final String name;
        final String alias;
        final Map<String, Object> args;
        final Selection selection;

        Field(String name, String alias, Map<String, Object> args, Selection selection) {
            this.name = name;
            this.alias = alias;
            this.args = args == null ? new LinkedHashMap<>() : args;
            this.selection = selection;
        }

        String responseKey() {
            return alias == null ? name : name + "__" + alias;
        }

        /** The arguments as JSON: IDs and enums as strings, input objects as JSON objects. */
        JsonObject argsJson() {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, Object> e : args.entrySet()) out.add(e.getKey(), toJson(e.getValue()));
            return out;
        }

        void render(StringBuilder out) {
            if (alias != null) out.append(responseKey()).append(':');
            out.append(name);
            if (!args.isEmpty()) {
                out.append('(');
                boolean first = true;
                for (Map.Entry<String, Object> e : args.entrySet()) {
                    if (!first) out.append(',');
                    first = false;
                    out.append(e.getKey()).append(':');
                    renderValue(out, e.getValue());
                }
                out.append(')');
            }
            if (selection != null) selection.render(out);
        }
    }

    static final class Selection {
        final List<Field> fields = new ArrayList<>();
        final Map<String, Selection> fragments = new LinkedHashMap<>();

        /** The fields asked of an object of the given type: the common ones and those of its `... on Type`. */
        List<Field> fieldsFor(String typename) {
            Selection fragment = typename == null ? null : fragments.get(typename);
            if (fragment == null) return fields;
            List<Field> all = new ArrayList<>(fields);
            all.addAll(fragment.fieldsFor(typename));
            return all;
        }

        void render(StringBuilder out) {
            out.append("{__typename");
            for (Field field : fields) {
                out.append(',');
                field.render(out);
            }
            for (Map.Entry<String, Selection> e : fragments.entrySet()) {
                out.append(",... on ").append(e.getKey());
                e.getValue().render(out);
            }
            out.append('}');
        }
    }

    /** Input objects give their set fields to the printer and to the local storefront. */
    interface InputObject {
        Map<String, Object> inputFields();
    }

    static JsonElement toJson(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof ID) return new JsonPrimitive(value.toString());
        if (value instanceof Enum) return new JsonPrimitive(((Enum<?>) value).name());
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof java.util.Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (java.util.Collection<?>) value) array.add(toJson(item));
            return array;
        }
        if (value instanceof InputObject) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, Object> e : ((InputObject) value).inputFields().entrySet()) {
                if (e.getValue() != null) object.add(e.getKey(), toJson(e.getValue()));
            }
            return object;
        }
        return new JsonPrimitive(value.toString());
    }

    static void renderValue(StringBuilder out, Object value) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String || value instanceof ID) {
            out.append(new JsonPrimitive(value.toString()));
        } else if (value instanceof Enum) {
            out.append(((Enum<?>) value).name());
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof java.util.Collection) {
            out.append('[');
            boolean first = true;
            for (Object item : (java.util.Collection<?>) value) {
                if (!first) out.append(',');
                first = false;
                renderValue(out, item);
            }
            out.append(']');
        } else if (value instanceof InputObject) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, Object> e : ((InputObject) value).inputFields().entrySet()) {
                if (e.getValue() == null) continue;
                if (!first) out.append(',');
                first = false;
                out.append(e.getKey()).append(':');
                renderValue(out, e.getValue());
            }
            out.append('}');
        } else {
            out.append(new JsonPrimitive(value.toString()));
        }
    }

    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return out;
    }

    static <A extends ArgumentsBuilder<A>> Map<String, Object> args(A builder, Definition<A> definition) {
        if (definition != null) definition.define(builder);
        return builder.values;
    }

    /** Base of the query builders: each field call records the field and returns the builder. */
    public abstract static class SelectionBuilder<T extends SelectionBuilder<T>> {
        final Selection selection;
        private String nextAlias;

        SelectionBuilder(Selection selection) {
            this.selection = selection;
        }

        @SuppressWarnings("unchecked")
        final T self() {
            return (T) this;
        }

        /** Names the next field `field__alias`, so that the same field can be asked twice with other arguments. */
        public T withAlias(String alias) {
            if (alias == null || alias.isEmpty() || alias.contains("__")) {
                throw new IllegalArgumentException("An alias must be a non-empty name without __");
            }
            nextAlias = alias;
            return self();
        }

        final T scalar(String name) {
            return add(name, null, null);
        }

        final T scalar(String name, Map<String, Object> args) {
            return add(name, args, null);
        }

        final <Q> T object(String name, Map<String, Object> args, Function<Selection, Q> make, Definition<Q> definition) {
            Selection sub = new Selection();
            add(name, args, sub);
            definition.define(make.apply(sub));
            return self();
        }

        final <Q> T on(String typename, Function<Selection, Q> make, Definition<Q> definition) {
            Selection sub = selection.fragments.get(typename);
            if (sub == null) {
                sub = new Selection();
                selection.fragments.put(typename, sub);
            }
            definition.define(make.apply(sub));
            return self();
        }

        private T add(String name, Map<String, Object> args, Selection sub) {
            selection.fields.add(new Field(name, nextAlias, args, sub));
            nextAlias = null;
            return self();
        }

        @Override
        public String toString() {
            StringBuilder out = new StringBuilder();
            selection.render(out);
            return out.toString();
        }
    }

    public abstract static class ArgumentsBuilder<A extends ArgumentsBuilder<A>> {
        final Map<String, Object> values = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        final A put(String key, Object value) {
            values.put(key, value);
            return (A) this;
        }
    }

    public static final class InContextArguments extends ArgumentsBuilder<InContextArguments> {
        public InContextArguments country(CountryCode value) {
            return put("country", value);
        }

        public InContextArguments language(LanguageCode value) {
            return put("language", value);
        }

        String render() {
            if (values.isEmpty()) return "";
            StringBuilder out = new StringBuilder(" @inContext(");
            boolean first = true;
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (!first) out.append(',');
                first = false;
                out.append(e.getKey()).append(':');
                renderValue(out, e.getValue());
            }
            return out.append(')').toString();
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // Query builders
    // ------------------------------------------------------------------------------------------------------------

    public static final class QueryRootQuery extends SelectionBuilder<QueryRootQuery> {
        final InContextArguments context = new InContextArguments();

        QueryRootQuery(Selection selection) {
            super(selection);
        }

        public QueryRootQuery shop(Definition<ShopQuery> definition) {
            return object("shop", null, ShopQuery::new, definition);
        }

        public QueryRootQuery localization(Definition<LocalizationQuery> definition) {
            return object("localization", null, LocalizationQuery::new, definition);
        }

        public QueryRootQuery cart(ID id, Definition<CartQuery> definition) {
            return object("cart", args("id", id), CartQuery::new, definition);
        }

        public QueryRootQuery cartCompletionAttempt(String attemptId, Definition<CartCompletionAttemptResultQuery> definition) {
            return object("cartCompletionAttempt", args("attemptId", attemptId), CartCompletionAttemptResultQuery::new, definition);
        }

        public QueryRootQuery product(Definition<ProductArguments> arguments, Definition<ProductQuery> definition) {
            return object("product", args(new ProductArguments(), arguments), ProductQuery::new, definition);
        }

        public QueryRootQuery products(Definition<ProductsArguments> arguments, Definition<ProductConnectionQuery> definition) {
            return object("products", args(new ProductsArguments(), arguments), ProductConnectionQuery::new, definition);
        }

        public QueryRootQuery collection(Definition<CollectionArguments> arguments, Definition<CollectionQuery> definition) {
            return object("collection", args(new CollectionArguments(), arguments), CollectionQuery::new, definition);
        }

        public QueryRootQuery node(ID id, Definition<NodeQuery> definition) {
            return object("node", args("id", id), NodeQuery::new, definition);
        }

        public QueryRootQuery nodes(List<ID> ids, Definition<NodeQuery> definition) {
            return object("nodes", args("ids", ids), NodeQuery::new, definition);
        }

        public QueryRootQuery search(String query, Definition<SearchArguments> arguments,
                                     Definition<SearchResultItemConnectionQuery> definition) {
            Map<String, Object> values = args("query", query);
            values.putAll(args(new SearchArguments(), arguments));
            return object("search", values, SearchResultItemConnectionQuery::new, definition);
        }

        public QueryRootQuery predictiveSearch(String query, Definition<PredictiveSearchArguments> arguments,
                                               Definition<PredictiveSearchResultQuery> definition) {
            Map<String, Object> values = args("query", query);
            values.putAll(args(new PredictiveSearchArguments(), arguments));
            return object("predictiveSearch", values, PredictiveSearchResultQuery::new, definition);
        }

        public QueryRootQuery customer(String customerAccessToken, Definition<CustomerQuery> definition) {
            return object("customer", args("customerAccessToken", customerAccessToken), CustomerQuery::new, definition);
        }

        @Override
        public String toString() {
            return "query" + context.render() + super.toString();
        }

        public static final class ProductArguments extends ArgumentsBuilder<ProductArguments> {
            public ProductArguments id(ID value) {
                return put("id", value);
            }

            public ProductArguments handle(String value) {
                return put("handle", value);
            }
        }

        public static final class ProductsArguments extends ArgumentsBuilder<ProductsArguments> {
            public ProductsArguments first(Integer value) {
                return put("first", value);
            }

            public ProductsArguments after(String value) {
                return put("after", value);
            }

            public ProductsArguments query(String value) {
                return put("query", value);
            }

            public ProductsArguments sortKey(ProductSortKeys value) {
                return put("sortKey", value);
            }

            public ProductsArguments reverse(Boolean value) {
                return put("reverse", value);
            }
        }

        public static final class CollectionArguments extends ArgumentsBuilder<CollectionArguments> {
            public CollectionArguments id(ID value) {
                return put("id", value);
            }

            public CollectionArguments handle(String value) {
                return put("handle", value);
            }
        }

        public static final class PredictiveSearchArguments extends ArgumentsBuilder<PredictiveSearchArguments> {
            public PredictiveSearchArguments limit(Integer value) {
                return put("limit", value);
            }
        }

        public static final class SearchArguments extends ArgumentsBuilder<SearchArguments> {
            public SearchArguments first(Integer value) {
                return put("first", value);
            }

            public SearchArguments after(String value) {
                return put("after", value);
            }

            public SearchArguments sortKey(SearchSortKeys value) {
                return put("sortKey", value);
            }

            public SearchArguments reverse(Boolean value) {
                return put("reverse", value);
            }

            public SearchArguments productFilters(List<ProductFilter> value) {
                return put("productFilters", value);
            }

            public SearchArguments unavailableProducts(SearchUnavailableProductsType value) {
                return put("unavailableProducts", value);
            }
        }
    }

    public static final class MutationQuery extends SelectionBuilder<MutationQuery> {
        final InContextArguments context = new InContextArguments();

        MutationQuery(Selection selection) {
            super(selection);
        }

        public MutationQuery cartCreate(Definition<CartCreateArguments> arguments, Definition<CartCreatePayloadQuery> definition) {
            return object("cartCreate", args(new CartCreateArguments(), arguments), CartCreatePayloadQuery::new, definition);
        }

        public MutationQuery cartAttributesUpdate(List<AttributeInput> attributes, ID cartId,
                                                  Definition<CartAttributesUpdatePayloadQuery> definition) {
            return object("cartAttributesUpdate", args("attributes", attributes, "cartId", cartId),
                    CartAttributesUpdatePayloadQuery::new, definition);
        }

        public MutationQuery cartNoteUpdate(ID cartId, Definition<CartNoteUpdateArguments> arguments,
                                            Definition<CartNoteUpdatePayloadQuery> definition) {
            Map<String, Object> values = args("cartId", cartId);
            values.putAll(args(new CartNoteUpdateArguments(), arguments));
            return object("cartNoteUpdate", values, CartNoteUpdatePayloadQuery::new, definition);
        }

        public MutationQuery cartBuyerIdentityUpdate(ID cartId, CartBuyerIdentityInput buyerIdentity,
                                                     Definition<CartBuyerIdentityUpdatePayloadQuery> definition) {
            return object("cartBuyerIdentityUpdate", args("cartId", cartId, "buyerIdentity", buyerIdentity),
                    CartBuyerIdentityUpdatePayloadQuery::new, definition);
        }

        public MutationQuery cartSelectedDeliveryOptionsUpdate(ID cartId, List<CartSelectedDeliveryOptionInput> selectedDeliveryOptions,
                                                               Definition<CartSelectedDeliveryOptionsUpdatePayloadQuery> definition) {
            return object("cartSelectedDeliveryOptionsUpdate", args("cartId", cartId, "selectedDeliveryOptions", selectedDeliveryOptions),
                    CartSelectedDeliveryOptionsUpdatePayloadQuery::new, definition);
        }

        public MutationQuery cartPaymentUpdate(ID cartId, CartPaymentInput payment, Definition<CartPaymentUpdatePayloadQuery> definition) {
            return object("cartPaymentUpdate", args("cartId", cartId, "payment", payment), CartPaymentUpdatePayloadQuery::new, definition);
        }

        public MutationQuery cartSubmitForCompletion(ID cartId, String attemptToken,
                                                     Definition<CartSubmitForCompletionPayloadQuery> definition) {
            return object("cartSubmitForCompletion", args("cartId", cartId, "attemptToken", attemptToken),
                    CartSubmitForCompletionPayloadQuery::new, definition);
        }

        public MutationQuery cartLinesAdd(List<CartLineInput> lines, ID cartId, Definition<CartLinesAddPayloadQuery> definition) {
            return object("cartLinesAdd", args("lines", lines, "cartId", cartId), CartLinesAddPayloadQuery::new, definition);
        }

        public MutationQuery cartLinesRemove(ID cartId, List<ID> lineIds, Definition<CartLinesRemovePayloadQuery> definition) {
            return object("cartLinesRemove", args("cartId", cartId, "lineIds", lineIds), CartLinesRemovePayloadQuery::new,
                    definition);
        }

        public MutationQuery cartLinesUpdate(ID cartId, List<CartLineUpdateInput> lines,
                                             Definition<CartLinesUpdatePayloadQuery> definition) {
            return object("cartLinesUpdate", args("cartId", cartId, "lines", lines), CartLinesUpdatePayloadQuery::new,
                    definition);
        }

        public MutationQuery cartDiscountCodesUpdate(ID cartId, Definition<CartDiscountCodesUpdateArguments> arguments,
                                                     Definition<CartDiscountCodesUpdatePayloadQuery> definition) {
            Map<String, Object> values = args("cartId", cartId);
            values.putAll(args(new CartDiscountCodesUpdateArguments(), arguments));
            return object("cartDiscountCodesUpdate", values, CartDiscountCodesUpdatePayloadQuery::new, definition);
        }

        public MutationQuery customerCreate(CustomerCreateInput input, Definition<CustomerCreatePayloadQuery> definition) {
            return object("customerCreate", args("input", input), CustomerCreatePayloadQuery::new, definition);
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input,
                                                       Definition<CustomerAccessTokenCreatePayloadQuery> definition) {
            return object("customerAccessTokenCreate", args("input", input), CustomerAccessTokenCreatePayloadQuery::new,
                    definition);
        }

        public MutationQuery customerAccessTokenDelete(String customerAccessToken,
                                                       Definition<CustomerAccessTokenDeletePayloadQuery> definition) {
            return object("customerAccessTokenDelete", args("customerAccessToken", customerAccessToken),
                    CustomerAccessTokenDeletePayloadQuery::new, definition);
        }

        public MutationQuery customerRecover(String email, Definition<CustomerRecoverPayloadQuery> definition) {
            return object("customerRecover", args("email", email), CustomerRecoverPayloadQuery::new, definition);
        }

        @Override
        public String toString() {
            return "mutation" + context.render() + super.toString();
        }

        public static final class CartCreateArguments extends ArgumentsBuilder<CartCreateArguments> {
            public CartCreateArguments input(CartInput value) {
                return put("input", value);
            }
        }

        public static final class CartNoteUpdateArguments extends ArgumentsBuilder<CartNoteUpdateArguments> {
            public CartNoteUpdateArguments note(String value) {
                return put("note", value);
            }
        }

        public static final class CartDiscountCodesUpdateArguments extends ArgumentsBuilder<CartDiscountCodesUpdateArguments> {
            public CartDiscountCodesUpdateArguments discountCodes(List<String> value) {
                return put("discountCodes", value);
            }
        }
    }

    /** The cart mutations' payloads: the cart and the user errors. */
    public abstract static class CartPayloadQuery<T extends CartPayloadQuery<T>> extends SelectionBuilder<T> {
        CartPayloadQuery(Selection selection) {
            super(selection);
        }

        public T cart(Definition<CartQuery> definition) {
            return object("cart", null, CartQuery::new, definition);
        }

        public T userErrors(Definition<CartUserErrorQuery> definition) {
            return object("userErrors", null, CartUserErrorQuery::new, definition);
        }
    }

    public static final class CartCreatePayloadQuery extends CartPayloadQuery<CartCreatePayloadQuery> {
        CartCreatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartAttributesUpdatePayloadQuery extends CartPayloadQuery<CartAttributesUpdatePayloadQuery> {
        CartAttributesUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartNoteUpdatePayloadQuery extends CartPayloadQuery<CartNoteUpdatePayloadQuery> {
        CartNoteUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartBuyerIdentityUpdatePayloadQuery extends CartPayloadQuery<CartBuyerIdentityUpdatePayloadQuery> {
        CartBuyerIdentityUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartLinesAddPayloadQuery extends CartPayloadQuery<CartLinesAddPayloadQuery> {
        CartLinesAddPayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartLinesRemovePayloadQuery extends CartPayloadQuery<CartLinesRemovePayloadQuery> {
        CartLinesRemovePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartLinesUpdatePayloadQuery extends CartPayloadQuery<CartLinesUpdatePayloadQuery> {
        CartLinesUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartDiscountCodesUpdatePayloadQuery extends CartPayloadQuery<CartDiscountCodesUpdatePayloadQuery> {
        CartDiscountCodesUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CustomerCreatePayloadQuery extends SelectionBuilder<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(Selection selection) {
            super(selection);
        }

        public CustomerCreatePayloadQuery customer(Definition<CustomerQuery> definition) {
            return object("customer", null, CustomerQuery::new, definition);
        }

        public CustomerCreatePayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            return object("customerUserErrors", null, CustomerUserErrorQuery::new, definition);
        }
    }

    public static final class CustomerAccessTokenCreatePayloadQuery extends SelectionBuilder<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(Selection selection) {
            super(selection);
        }

        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(Definition<CustomerAccessTokenQuery> definition) {
            return object("customerAccessToken", null, CustomerAccessTokenQuery::new, definition);
        }

        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            return object("customerUserErrors", null, CustomerUserErrorQuery::new, definition);
        }
    }

    public static final class CustomerAccessTokenDeletePayloadQuery extends SelectionBuilder<CustomerAccessTokenDeletePayloadQuery> {
        CustomerAccessTokenDeletePayloadQuery(Selection selection) {
            super(selection);
        }

        public CustomerAccessTokenDeletePayloadQuery deletedAccessToken() {
            return scalar("deletedAccessToken");
        }

        public CustomerAccessTokenDeletePayloadQuery deletedCustomerAccessTokenId() {
            return scalar("deletedCustomerAccessTokenId");
        }

        public CustomerAccessTokenDeletePayloadQuery userErrors(Definition<UserErrorQuery> definition) {
            return object("userErrors", null, UserErrorQuery::new, definition);
        }
    }

    public static final class CustomerRecoverPayloadQuery extends SelectionBuilder<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(Selection selection) {
            super(selection);
        }

        public CustomerRecoverPayloadQuery customerUserErrors(Definition<CustomerUserErrorQuery> definition) {
            return object("customerUserErrors", null, CustomerUserErrorQuery::new, definition);
        }
    }

    public static final class CartQuery extends SelectionBuilder<CartQuery> {
        CartQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public CartQuery checkoutUrl() {
            return scalar("checkoutUrl");
        }

        public CartQuery note() {
            return scalar("note");
        }

        public CartQuery cost(Definition<CartCostQuery> definition) {
            return object("cost", null, CartCostQuery::new, definition);
        }

        public CartQuery lines(Definition<LinesArguments> arguments, Definition<BaseCartLineConnectionQuery> definition) {
            return object("lines", args(new LinesArguments(), arguments), BaseCartLineConnectionQuery::new, definition);
        }

        public CartQuery discountAllocations(Definition<CartDiscountAllocationQuery> definition) {
            return object("discountAllocations", null, CartDiscountAllocationQuery::new, definition);
        }

        public CartQuery discountCodes(Definition<CartDiscountCodeQuery> definition) {
            return object("discountCodes", null, CartDiscountCodeQuery::new, definition);
        }

        public CartQuery buyerIdentity(Definition<CartBuyerIdentityQuery> definition) {
            return object("buyerIdentity", null, CartBuyerIdentityQuery::new, definition);
        }

        public CartQuery attributes(Definition<AttributeQuery> definition) {
            return object("attributes", null, AttributeQuery::new, definition);
        }

        public CartQuery deliveryGroups(Definition<CartDeliveryGroupQuery> definition) {
            return object("deliveryGroups", null, CartDeliveryGroupQuery::new, definition);
        }

        public static final class LinesArguments extends ArgumentsBuilder<LinesArguments> {
            public LinesArguments first(Integer value) {
                return put("first", value);
            }
        }
    }

    public static final class CartCostQuery extends SelectionBuilder<CartCostQuery> {
        CartCostQuery(Selection selection) {
            super(selection);
        }

        public CartCostQuery subtotalAmount(Definition<MoneyV2Query> definition) {
            return object("subtotalAmount", null, MoneyV2Query::new, definition);
        }

        public CartCostQuery totalAmount(Definition<MoneyV2Query> definition) {
            return object("totalAmount", null, MoneyV2Query::new, definition);
        }

        public CartCostQuery checkoutChargeAmount(Definition<MoneyV2Query> definition) {
            return object("checkoutChargeAmount", null, MoneyV2Query::new, definition);
        }

        public CartCostQuery totalTaxAmount(Definition<MoneyV2Query> definition) {
            return object("totalTaxAmount", null, MoneyV2Query::new, definition);
        }

        public CartCostQuery totalDutyAmount(Definition<MoneyV2Query> definition) {
            return object("totalDutyAmount", null, MoneyV2Query::new, definition);
        }
    }

    public static final class MoneyV2Query extends SelectionBuilder<MoneyV2Query> {
        MoneyV2Query(Selection selection) {
            super(selection);
        }

        public MoneyV2Query amount() {
            return scalar("amount");
        }

        public MoneyV2Query currencyCode() {
            return scalar("currencyCode");
        }
    }

    public static final class BaseCartLineConnectionQuery extends SelectionBuilder<BaseCartLineConnectionQuery> {
        BaseCartLineConnectionQuery(Selection selection) {
            super(selection);
        }

        public BaseCartLineConnectionQuery edges(Definition<BaseCartLineEdgeQuery> definition) {
            return object("edges", null, BaseCartLineEdgeQuery::new, definition);
        }
    }

    public static final class BaseCartLineEdgeQuery extends SelectionBuilder<BaseCartLineEdgeQuery> {
        BaseCartLineEdgeQuery(Selection selection) {
            super(selection);
        }

        public BaseCartLineEdgeQuery node(Definition<BaseCartLineQuery> definition) {
            return object("node", null, BaseCartLineQuery::new, definition);
        }
    }

    public static final class BaseCartLineQuery extends SelectionBuilder<BaseCartLineQuery> {
        BaseCartLineQuery(Selection selection) {
            super(selection);
        }

        public BaseCartLineQuery id() {
            return scalar("id");
        }

        public BaseCartLineQuery quantity() {
            return scalar("quantity");
        }

        public BaseCartLineQuery merchandise(Definition<MerchandiseQuery> definition) {
            return object("merchandise", null, MerchandiseQuery::new, definition);
        }

        public BaseCartLineQuery discountAllocations(Definition<CartDiscountAllocationQuery> definition) {
            return object("discountAllocations", null, CartDiscountAllocationQuery::new, definition);
        }

        public BaseCartLineQuery attributes(Definition<AttributeQuery> definition) {
            return object("attributes", null, AttributeQuery::new, definition);
        }

        public BaseCartLineQuery sellingPlanAllocation(Definition<SellingPlanAllocationQuery> definition) {
            return object("sellingPlanAllocation", null, SellingPlanAllocationQuery::new, definition);
        }
    }

    public static final class MerchandiseQuery extends SelectionBuilder<MerchandiseQuery> {
        MerchandiseQuery(Selection selection) {
            super(selection);
        }

        public MerchandiseQuery onProductVariant(Definition<ProductVariantQuery> definition) {
            return on("ProductVariant", ProductVariantQuery::new, definition);
        }
    }

    public static final class CartDiscountAllocationQuery extends SelectionBuilder<CartDiscountAllocationQuery> {
        CartDiscountAllocationQuery(Selection selection) {
            super(selection);
        }

        public CartDiscountAllocationQuery discountedAmount(Definition<MoneyV2Query> definition) {
            return object("discountedAmount", null, MoneyV2Query::new, definition);
        }

        public CartDiscountAllocationQuery onCartCodeDiscountAllocation(Definition<CartCodeDiscountAllocationQuery> definition) {
            return on("CartCodeDiscountAllocation", CartCodeDiscountAllocationQuery::new, definition);
        }

        public CartDiscountAllocationQuery onCartAutomaticDiscountAllocation(
                Definition<CartAutomaticDiscountAllocationQuery> definition) {
            return on("CartAutomaticDiscountAllocation", CartAutomaticDiscountAllocationQuery::new, definition);
        }

        public CartDiscountAllocationQuery onCartCustomDiscountAllocation(Definition<CartCustomDiscountAllocationQuery> definition) {
            return on("CartCustomDiscountAllocation", CartCustomDiscountAllocationQuery::new, definition);
        }
    }

    public static final class CartCodeDiscountAllocationQuery extends SelectionBuilder<CartCodeDiscountAllocationQuery> {
        CartCodeDiscountAllocationQuery(Selection selection) {
            super(selection);
        }

        public CartCodeDiscountAllocationQuery code() {
            return scalar("code");
        }
    }

    public static final class CartAutomaticDiscountAllocationQuery extends SelectionBuilder<CartAutomaticDiscountAllocationQuery> {
        CartAutomaticDiscountAllocationQuery(Selection selection) {
            super(selection);
        }

        public CartAutomaticDiscountAllocationQuery title() {
            return scalar("title");
        }
    }

    public static final class CartCustomDiscountAllocationQuery extends SelectionBuilder<CartCustomDiscountAllocationQuery> {
        CartCustomDiscountAllocationQuery(Selection selection) {
            super(selection);
        }

        public CartCustomDiscountAllocationQuery title() {
            return scalar("title");
        }
    }

    public static final class SellingPlanAllocationQuery extends SelectionBuilder<SellingPlanAllocationQuery> {
        SellingPlanAllocationQuery(Selection selection) {
            super(selection);
        }

        public SellingPlanAllocationQuery sellingPlan(Definition<SellingPlanQuery> definition) {
            return object("sellingPlan", null, SellingPlanQuery::new, definition);
        }

        public SellingPlanAllocationQuery priceAdjustments(Definition<SellingPlanAllocationPriceAdjustmentQuery> definition) {
            return object("priceAdjustments", null, SellingPlanAllocationPriceAdjustmentQuery::new, definition);
        }
    }

    public static final class SellingPlanQuery extends SelectionBuilder<SellingPlanQuery> {
        SellingPlanQuery(Selection selection) {
            super(selection);
        }

        public SellingPlanQuery id() {
            return scalar("id");
        }

        public SellingPlanQuery name() {
            return scalar("name");
        }
    }

    public static final class SellingPlanAllocationPriceAdjustmentQuery
            extends SelectionBuilder<SellingPlanAllocationPriceAdjustmentQuery> {
        SellingPlanAllocationPriceAdjustmentQuery(Selection selection) {
            super(selection);
        }

        public SellingPlanAllocationPriceAdjustmentQuery price(Definition<MoneyV2Query> definition) {
            return object("price", null, MoneyV2Query::new, definition);
        }
    }

    public static final class CartDiscountCodeQuery extends SelectionBuilder<CartDiscountCodeQuery> {
        CartDiscountCodeQuery(Selection selection) {
            super(selection);
        }

        public CartDiscountCodeQuery code() {
            return scalar("code");
        }

        public CartDiscountCodeQuery applicable() {
            return scalar("applicable");
        }
    }

    public static final class CartBuyerIdentityQuery extends SelectionBuilder<CartBuyerIdentityQuery> {
        CartBuyerIdentityQuery(Selection selection) {
            super(selection);
        }

        public CartBuyerIdentityQuery email() {
            return scalar("email");
        }

        public CartBuyerIdentityQuery phone() {
            return scalar("phone");
        }

        public CartBuyerIdentityQuery countryCode() {
            return scalar("countryCode");
        }

        public CartBuyerIdentityQuery deliveryAddressPreferences(Definition<DeliveryAddressQuery> definition) {
            return object("deliveryAddressPreferences", null, DeliveryAddressQuery::new, definition);
        }

        public CartBuyerIdentityQuery customer(Definition<CustomerQuery> definition) {
            return object("customer", null, CustomerQuery::new, definition);
        }
    }

    public static final class DeliveryAddressQuery extends SelectionBuilder<DeliveryAddressQuery> {
        DeliveryAddressQuery(Selection selection) {
            super(selection);
        }

        public DeliveryAddressQuery onMailingAddress(Definition<MailingAddressQuery> definition) {
            return on("MailingAddress", MailingAddressQuery::new, definition);
        }
    }

    public static final class MailingAddressQuery extends SelectionBuilder<MailingAddressQuery> {
        MailingAddressQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public MailingAddressQuery firstName() {
            return scalar("firstName");
        }

        public MailingAddressQuery lastName() {
            return scalar("lastName");
        }

        public MailingAddressQuery address1() {
            return scalar("address1");
        }

        public MailingAddressQuery address2() {
            return scalar("address2");
        }

        public MailingAddressQuery city() {
            return scalar("city");
        }

        public MailingAddressQuery province() {
            return scalar("province");
        }

        public MailingAddressQuery provinceCode() {
            return scalar("provinceCode");
        }

        public MailingAddressQuery country() {
            return scalar("country");
        }

        public MailingAddressQuery countryCodeV2() {
            return scalar("countryCodeV2");
        }

        public MailingAddressQuery zip() {
            return scalar("zip");
        }

        public MailingAddressQuery phone() {
            return scalar("phone");
        }
    }

    public static final class AttributeQuery extends SelectionBuilder<AttributeQuery> {
        AttributeQuery(Selection selection) {
            super(selection);
        }

        public AttributeQuery key() {
            return scalar("key");
        }

        public AttributeQuery value() {
            return scalar("value");
        }
    }

    public static final class CartUserErrorQuery extends SelectionBuilder<CartUserErrorQuery> {
        CartUserErrorQuery(Selection selection) {
            super(selection);
        }

        public CartUserErrorQuery field() {
            return scalar("field");
        }

        public CartUserErrorQuery message() {
            return scalar("message");
        }

        public CartUserErrorQuery code() {
            return scalar("code");
        }
    }

    public static final class CustomerUserErrorQuery extends SelectionBuilder<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(Selection selection) {
            super(selection);
        }

        public CustomerUserErrorQuery field() {
            return scalar("field");
        }

        public CustomerUserErrorQuery message() {
            return scalar("message");
        }

        public CustomerUserErrorQuery code() {
            return scalar("code");
        }
    }

    public static final class UserErrorQuery extends SelectionBuilder<UserErrorQuery> {
        UserErrorQuery(Selection selection) {
            super(selection);
        }

        public UserErrorQuery field() {
            return scalar("field");
        }

        public UserErrorQuery message() {
            return scalar("message");
        }
    }

    public static final class CustomerAccessTokenQuery extends SelectionBuilder<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(Selection selection) {
            super(selection);
        }

        public CustomerAccessTokenQuery accessToken() {
            return scalar("accessToken");
        }
    }

    public static final class CustomerQuery extends SelectionBuilder<CustomerQuery> {
        CustomerQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public CustomerQuery id() {
            return scalar("id");
        }

        public CustomerQuery email() {
            return scalar("email");
        }

        public CustomerQuery firstName() {
            return scalar("firstName");
        }

        public CustomerQuery lastName() {
            return scalar("lastName");
        }

        public CustomerQuery phone() {
            return scalar("phone");
        }

        public CustomerQuery defaultAddress(Definition<MailingAddressQuery> definition) {
            return object("defaultAddress", null, MailingAddressQuery::new, definition);
        }

        public CustomerQuery addresses(Definition<FirstArguments> arguments, Definition<MailingAddressConnectionQuery> definition) {
            return object("addresses", args(new FirstArguments(), arguments), MailingAddressConnectionQuery::new, definition);
        }

        public CustomerQuery orders(Definition<FirstArguments> arguments, Definition<OrderConnectionQuery> definition) {
            return object("orders", args(new FirstArguments(), arguments), OrderConnectionQuery::new, definition);
        }
    }

    /** Paging arguments of the smaller connections. */
    public static final class FirstArguments extends ArgumentsBuilder<FirstArguments> {
        public FirstArguments first(Integer value) {
            return put("first", value);
        }

        public FirstArguments after(String value) {
            return put("after", value);
        }
    }

    public static final class MailingAddressConnectionQuery extends SelectionBuilder<MailingAddressConnectionQuery> {
        MailingAddressConnectionQuery(Selection selection) {
            super(selection);
        }

        public MailingAddressConnectionQuery edges(Definition<MailingAddressEdgeQuery> definition) {
            return object("edges", null, MailingAddressEdgeQuery::new, definition);
        }
    }

    public static final class MailingAddressEdgeQuery extends SelectionBuilder<MailingAddressEdgeQuery> {
        MailingAddressEdgeQuery(Selection selection) {
            super(selection);
        }

        public MailingAddressEdgeQuery node(Definition<MailingAddressQuery> definition) {
            return object("node", null, MailingAddressQuery::new, definition);
        }
    }

    public static final class OrderConnectionQuery extends SelectionBuilder<OrderConnectionQuery> {
        OrderConnectionQuery(Selection selection) {
            super(selection);
        }

        public OrderConnectionQuery edges(Definition<OrderEdgeQuery> definition) {
            return object("edges", null, OrderEdgeQuery::new, definition);
        }
    }

    public static final class OrderEdgeQuery extends SelectionBuilder<OrderEdgeQuery> {
        OrderEdgeQuery(Selection selection) {
            super(selection);
        }

        public OrderEdgeQuery node(Definition<OrderQuery> definition) {
            return object("node", null, OrderQuery::new, definition);
        }
    }

    public static final class OrderQuery extends SelectionBuilder<OrderQuery> {
        OrderQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public OrderQuery name() {
            return scalar("name");
        }

        public OrderQuery orderNumber() {
            return scalar("orderNumber");
        }

        public OrderQuery processedAt() {
            return scalar("processedAt");
        }

        public OrderQuery statusUrl() {
            return scalar("statusUrl");
        }

        public OrderQuery totalPrice(Definition<MoneyV2Query> definition) {
            return object("totalPrice", null, MoneyV2Query::new, definition);
        }

        public OrderQuery lineItems(Definition<FirstArguments> arguments, Definition<OrderLineItemConnectionQuery> definition) {
            return object("lineItems", args(new FirstArguments(), arguments), OrderLineItemConnectionQuery::new, definition);
        }
    }

    public static final class OrderLineItemConnectionQuery extends SelectionBuilder<OrderLineItemConnectionQuery> {
        OrderLineItemConnectionQuery(Selection selection) {
            super(selection);
        }

        public OrderLineItemConnectionQuery edges(Definition<OrderLineItemEdgeQuery> definition) {
            return object("edges", null, OrderLineItemEdgeQuery::new, definition);
        }
    }

    public static final class OrderLineItemEdgeQuery extends SelectionBuilder<OrderLineItemEdgeQuery> {
        OrderLineItemEdgeQuery(Selection selection) {
            super(selection);
        }

        public OrderLineItemEdgeQuery node(Definition<OrderLineItemQuery> definition) {
            return object("node", null, OrderLineItemQuery::new, definition);
        }
    }

    public static final class OrderLineItemQuery extends SelectionBuilder<OrderLineItemQuery> {
        OrderLineItemQuery(Selection selection) {
            super(selection);
        }

        public OrderLineItemQuery title() {
            return scalar("title");
        }

        public OrderLineItemQuery quantity() {
            return scalar("quantity");
        }

        public OrderLineItemQuery variant(Definition<ProductVariantQuery> definition) {
            return object("variant", null, ProductVariantQuery::new, definition);
        }
    }

    public static final class ProductQuery extends SelectionBuilder<ProductQuery> {
        ProductQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public ProductQuery title() {
            return scalar("title");
        }

        public ProductQuery handle() {
            return scalar("handle");
        }

        public ProductQuery description() {
            return scalar("description");
        }

        public ProductQuery descriptionHtml() {
            return scalar("descriptionHtml");
        }

        public ProductQuery tags() {
            return scalar("tags");
        }

        public ProductQuery vendor() {
            return scalar("vendor");
        }

        public ProductQuery productType() {
            return scalar("productType");
        }

        public ProductQuery availableForSale() {
            return scalar("availableForSale");
        }

        public ProductQuery onlineStoreUrl() {
            return scalar("onlineStoreUrl");
        }

        public ProductQuery priceRange(Definition<ProductPriceRangeQuery> definition) {
            return object("priceRange", null, ProductPriceRangeQuery::new, definition);
        }

        public ProductQuery compareAtPriceRange(Definition<ProductPriceRangeQuery> definition) {
            return object("compareAtPriceRange", null, ProductPriceRangeQuery::new, definition);
        }

        public ProductQuery options(Definition<ProductOptionQuery> definition) {
            return object("options", null, ProductOptionQuery::new, definition);
        }

        public ProductQuery variants(Definition<FirstArguments> arguments, Definition<ProductVariantConnectionQuery> definition) {
            return object("variants", args(new FirstArguments(), arguments), ProductVariantConnectionQuery::new, definition);
        }

        public ProductQuery images(Definition<FirstArguments> arguments, Definition<ImageConnectionQuery> definition) {
            return object("images", args(new FirstArguments(), arguments), ImageConnectionQuery::new, definition);
        }

        public ProductQuery collections(Definition<FirstArguments> arguments, Definition<CollectionConnectionQuery> definition) {
            return object("collections", args(new FirstArguments(), arguments), CollectionConnectionQuery::new, definition);
        }

        public ProductQuery metafield(String namespace, String key, Definition<MetafieldQuery> definition) {
            return object("metafield", args("namespace", namespace, "key", key), MetafieldQuery::new, definition);
        }
    }

    public static final class ProductPriceRangeQuery extends SelectionBuilder<ProductPriceRangeQuery> {
        ProductPriceRangeQuery(Selection selection) {
            super(selection);
        }

        public ProductPriceRangeQuery minVariantPrice(Definition<MoneyV2Query> definition) {
            return object("minVariantPrice", null, MoneyV2Query::new, definition);
        }

        public ProductPriceRangeQuery maxVariantPrice(Definition<MoneyV2Query> definition) {
            return object("maxVariantPrice", null, MoneyV2Query::new, definition);
        }
    }

    public static final class ProductOptionQuery extends SelectionBuilder<ProductOptionQuery> {
        ProductOptionQuery(Selection selection) {
            super(selection);
        }

        public ProductOptionQuery name() {
            return scalar("name");
        }

        public ProductOptionQuery values() {
            return scalar("values");
        }
    }

    public static final class ProductVariantConnectionQuery extends SelectionBuilder<ProductVariantConnectionQuery> {
        ProductVariantConnectionQuery(Selection selection) {
            super(selection);
        }

        public ProductVariantConnectionQuery edges(Definition<ProductVariantEdgeQuery> definition) {
            return object("edges", null, ProductVariantEdgeQuery::new, definition);
        }
    }

    public static final class ProductVariantEdgeQuery extends SelectionBuilder<ProductVariantEdgeQuery> {
        ProductVariantEdgeQuery(Selection selection) {
            super(selection);
        }

        public ProductVariantEdgeQuery node(Definition<ProductVariantQuery> definition) {
            return object("node", null, ProductVariantQuery::new, definition);
        }
    }

    public static final class ProductVariantQuery extends SelectionBuilder<ProductVariantQuery> {
        ProductVariantQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public ProductVariantQuery title() {
            return scalar("title");
        }

        public ProductVariantQuery sku() {
            return scalar("sku");
        }

        public ProductVariantQuery availableForSale() {
            return scalar("availableForSale");
        }

        public ProductVariantQuery quantityAvailable() {
            return scalar("quantityAvailable");
        }

        public ProductVariantQuery price(Definition<MoneyV2Query> definition) {
            return object("price", null, MoneyV2Query::new, definition);
        }

        public ProductVariantQuery compareAtPrice(Definition<MoneyV2Query> definition) {
            return object("compareAtPrice", null, MoneyV2Query::new, definition);
        }

        public ProductVariantQuery image(Definition<ImageQuery> definition) {
            return object("image", null, ImageQuery::new, definition);
        }

        public ProductVariantQuery selectedOptions(Definition<SelectedOptionQuery> definition) {
            return object("selectedOptions", null, SelectedOptionQuery::new, definition);
        }

        public ProductVariantQuery product(Definition<ProductQuery> definition) {
            return object("product", null, ProductQuery::new, definition);
        }

        public ProductVariantQuery metafield(String namespace, String key, Definition<MetafieldQuery> definition) {
            return object("metafield", args("namespace", namespace, "key", key), MetafieldQuery::new, definition);
        }
    }

    public static final class SelectedOptionQuery extends SelectionBuilder<SelectedOptionQuery> {
        SelectedOptionQuery(Selection selection) {
            super(selection);
        }

        public SelectedOptionQuery name() {
            return scalar("name");
        }

        public SelectedOptionQuery value() {
            return scalar("value");
        }
    }

    public static final class ImageConnectionQuery extends SelectionBuilder<ImageConnectionQuery> {
        ImageConnectionQuery(Selection selection) {
            super(selection);
        }

        public ImageConnectionQuery edges(Definition<ImageEdgeQuery> definition) {
            return object("edges", null, ImageEdgeQuery::new, definition);
        }
    }

    public static final class ImageEdgeQuery extends SelectionBuilder<ImageEdgeQuery> {
        ImageEdgeQuery(Selection selection) {
            super(selection);
        }

        public ImageEdgeQuery node(Definition<ImageQuery> definition) {
            return object("node", null, ImageQuery::new, definition);
        }
    }

    public static final class ImageQuery extends SelectionBuilder<ImageQuery> {
        ImageQuery(Selection selection) {
            super(selection);
        }

        public ImageQuery id() {
            return scalar("id");
        }

        public ImageQuery url() {
            return scalar("url");
        }

        public ImageQuery altText() {
            return scalar("altText");
        }
    }

    public static final class MetafieldQuery extends SelectionBuilder<MetafieldQuery> {
        MetafieldQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public MetafieldQuery namespace() {
            return scalar("namespace");
        }

        public MetafieldQuery key() {
            return scalar("key");
        }

        public MetafieldQuery value() {
            return scalar("value");
        }
    }

    public static final class CollectionConnectionQuery extends SelectionBuilder<CollectionConnectionQuery> {
        CollectionConnectionQuery(Selection selection) {
            super(selection);
        }

        public CollectionConnectionQuery edges(Definition<CollectionEdgeQuery> definition) {
            return object("edges", null, CollectionEdgeQuery::new, definition);
        }
    }

    public static final class CollectionEdgeQuery extends SelectionBuilder<CollectionEdgeQuery> {
        CollectionEdgeQuery(Selection selection) {
            super(selection);
        }

        public CollectionEdgeQuery node(Definition<CollectionQuery> definition) {
            return object("node", null, CollectionQuery::new, definition);
        }
    }

    public static final class CollectionQuery extends SelectionBuilder<CollectionQuery> {
        public CollectionQuery metafield(String namespace, String key, Definition<MetafieldQuery> definition) {
            return object("metafield", args("namespace", namespace, "key", key), MetafieldQuery::new, definition);
        }

        CollectionQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public CollectionQuery handle() {
            return scalar("handle");
        }

        public CollectionQuery title() {
            return scalar("title");
        }

        public CollectionQuery description() {
            return scalar("description");
        }

        public CollectionQuery image(Definition<ImageQuery> definition) {
            return object("image", null, ImageQuery::new, definition);
        }

        public CollectionQuery products(Definition<ProductsArguments> arguments, Definition<ProductConnectionQuery> definition) {
            return object("products", args(new ProductsArguments(), arguments), ProductConnectionQuery::new, definition);
        }

        public static final class ProductsArguments extends ArgumentsBuilder<ProductsArguments> {
            public ProductsArguments first(Integer value) {
                return put("first", value);
            }

            public ProductsArguments after(String value) {
                return put("after", value);
            }

            public ProductsArguments sortKey(ProductCollectionSortKeys value) {
                return put("sortKey", value);
            }

            public ProductsArguments reverse(Boolean value) {
                return put("reverse", value);
            }

            public ProductsArguments filters(List<ProductFilter> value) {
                return put("filters", value);
            }
        }
    }

    public static final class ProductConnectionQuery extends SelectionBuilder<ProductConnectionQuery> {
        ProductConnectionQuery(Selection selection) {
            super(selection);
        }

        public ProductConnectionQuery edges(Definition<ProductEdgeQuery> definition) {
            return object("edges", null, ProductEdgeQuery::new, definition);
        }

        public ProductConnectionQuery pageInfo(Definition<PageInfoQuery> definition) {
            return object("pageInfo", null, PageInfoQuery::new, definition);
        }

        public ProductConnectionQuery filters(Definition<FilterQuery> definition) {
            return object("filters", null, FilterQuery::new, definition);
        }
    }

    public static final class ProductEdgeQuery extends SelectionBuilder<ProductEdgeQuery> {
        ProductEdgeQuery(Selection selection) {
            super(selection);
        }

        public ProductEdgeQuery cursor() {
            return scalar("cursor");
        }

        public ProductEdgeQuery node(Definition<ProductQuery> definition) {
            return object("node", null, ProductQuery::new, definition);
        }
    }

    public static final class PageInfoQuery extends SelectionBuilder<PageInfoQuery> {
        PageInfoQuery(Selection selection) {
            super(selection);
        }

        public PageInfoQuery hasNextPage() {
            return scalar("hasNextPage");
        }

        public PageInfoQuery endCursor() {
            return scalar("endCursor");
        }
    }

    public static final class FilterQuery extends SelectionBuilder<FilterQuery> {
        FilterQuery(Selection selection) {
            super(selection);
        }

        public FilterQuery id() {
            return scalar("id");
        }

        public FilterQuery label() {
            return scalar("label");
        }

        public FilterQuery type() {
            return scalar("type");
        }

        public FilterQuery values(Definition<FilterValueQuery> definition) {
            return object("values", null, FilterValueQuery::new, definition);
        }
    }

    public static final class FilterValueQuery extends SelectionBuilder<FilterValueQuery> {
        FilterValueQuery(Selection selection) {
            super(selection);
        }

        public FilterValueQuery id() {
            return scalar("id");
        }

        public FilterValueQuery label() {
            return scalar("label");
        }

        public FilterValueQuery count() {
            return scalar("count");
        }

        public FilterValueQuery input() {
            return scalar("input");
        }
    }

    public static final class NodeQuery extends SelectionBuilder<NodeQuery> {
        NodeQuery(Selection selection) {
            super(selection);
        }

        public NodeQuery onProduct(Definition<ProductQuery> definition) {
            return on("Product", ProductQuery::new, definition);
        }

        public NodeQuery onProductVariant(Definition<ProductVariantQuery> definition) {
            return on("ProductVariant", ProductVariantQuery::new, definition);
        }

        public NodeQuery onCollection(Definition<CollectionQuery> definition) {
            return on("Collection", CollectionQuery::new, definition);
        }
    }

    public static final class PredictiveSearchResultQuery extends SelectionBuilder<PredictiveSearchResultQuery> {
        PredictiveSearchResultQuery(Selection selection) {
            super(selection);
        }

        public PredictiveSearchResultQuery queries(Definition<SearchQuerySuggestionQuery> definition) {
            return object("queries", null, SearchQuerySuggestionQuery::new, definition);
        }

        public PredictiveSearchResultQuery products(Definition<ProductQuery> definition) {
            return object("products", null, ProductQuery::new, definition);
        }

        public PredictiveSearchResultQuery collections(Definition<CollectionQuery> definition) {
            return object("collections", null, CollectionQuery::new, definition);
        }
    }

    public static final class SearchQuerySuggestionQuery extends SelectionBuilder<SearchQuerySuggestionQuery> {
        SearchQuerySuggestionQuery(Selection selection) {
            super(selection);
        }

        public SearchQuerySuggestionQuery text() {
            return scalar("text");
        }
    }

    public static final class SearchResultItemConnectionQuery extends SelectionBuilder<SearchResultItemConnectionQuery> {
        SearchResultItemConnectionQuery(Selection selection) {
            super(selection);
        }

        public SearchResultItemConnectionQuery edges(Definition<SearchResultItemEdgeQuery> definition) {
            return object("edges", null, SearchResultItemEdgeQuery::new, definition);
        }

        public SearchResultItemConnectionQuery pageInfo(Definition<PageInfoQuery> definition) {
            return object("pageInfo", null, PageInfoQuery::new, definition);
        }

        public SearchResultItemConnectionQuery productFilters(Definition<FilterQuery> definition) {
            return object("productFilters", null, FilterQuery::new, definition);
        }

        public SearchResultItemConnectionQuery totalCount() {
            return scalar("totalCount");
        }
    }

    public static final class SearchResultItemEdgeQuery extends SelectionBuilder<SearchResultItemEdgeQuery> {
        SearchResultItemEdgeQuery(Selection selection) {
            super(selection);
        }

        public SearchResultItemEdgeQuery cursor() {
            return scalar("cursor");
        }

        public SearchResultItemEdgeQuery node(Definition<SearchResultItemQuery> definition) {
            return object("node", null, SearchResultItemQuery::new, definition);
        }
    }

    public static final class SearchResultItemQuery extends SelectionBuilder<SearchResultItemQuery> {
        SearchResultItemQuery(Selection selection) {
            super(selection);
        }

        public SearchResultItemQuery onProduct(Definition<ProductQuery> definition) {
            return on("Product", ProductQuery::new, definition);
        }
    }

    public static final class ShopQuery extends SelectionBuilder<ShopQuery> {
        ShopQuery(Selection selection) {
            super(selection);
        }

        public ShopQuery name() {
            return scalar("name");
        }

        public ShopQuery primaryDomain(Definition<DomainQuery> definition) {
            return object("primaryDomain", null, DomainQuery::new, definition);
        }

        public ShopQuery paymentSettings(Definition<PaymentSettingsQuery> definition) {
            return object("paymentSettings", null, PaymentSettingsQuery::new, definition);
        }

        public ShopQuery shipsToCountries() {
            return scalar("shipsToCountries");
        }
    }

    public static final class DomainQuery extends SelectionBuilder<DomainQuery> {
        DomainQuery(Selection selection) {
            super(selection);
        }

        public DomainQuery host() {
            return scalar("host");
        }

        public DomainQuery url() {
            return scalar("url");
        }
    }

    public static final class PaymentSettingsQuery extends SelectionBuilder<PaymentSettingsQuery> {
        PaymentSettingsQuery(Selection selection) {
            super(selection);
        }

        public PaymentSettingsQuery countryCode() {
            return scalar("countryCode");
        }

        public PaymentSettingsQuery currencyCode() {
            return scalar("currencyCode");
        }

        public PaymentSettingsQuery enabledPresentmentCurrencies() {
            return scalar("enabledPresentmentCurrencies");
        }
    }

    public static final class LocalizationQuery extends SelectionBuilder<LocalizationQuery> {
        LocalizationQuery(Selection selection) {
            super(selection);
        }

        public LocalizationQuery availableCountries(Definition<CountryQuery> definition) {
            return object("availableCountries", null, CountryQuery::new, definition);
        }

        public LocalizationQuery country(Definition<CountryQuery> definition) {
            return object("country", null, CountryQuery::new, definition);
        }

        public LocalizationQuery language(Definition<LanguageQuery> definition) {
            return object("language", null, LanguageQuery::new, definition);
        }
    }

    public static final class CountryQuery extends SelectionBuilder<CountryQuery> {
        CountryQuery(Selection selection) {
            super(selection);
        }

        public CountryQuery isoCode() {
            return scalar("isoCode");
        }

        public CountryQuery name() {
            return scalar("name");
        }

        public CountryQuery currency(Definition<CurrencyQuery> definition) {
            return object("currency", null, CurrencyQuery::new, definition);
        }

        public CountryQuery availableLanguages(Definition<LanguageQuery> definition) {
            return object("availableLanguages", null, LanguageQuery::new, definition);
        }
    }

    public static final class CurrencyQuery extends SelectionBuilder<CurrencyQuery> {
        CurrencyQuery(Selection selection) {
            super(selection);
        }

        public CurrencyQuery isoCode() {
            return scalar("isoCode");
        }

        public CurrencyQuery name() {
            return scalar("name");
        }

        public CurrencyQuery symbol() {
            return scalar("symbol");
        }
    }

    public static final class LanguageQuery extends SelectionBuilder<LanguageQuery> {
        LanguageQuery(Selection selection) {
            super(selection);
        }

        public LanguageQuery isoCode() {
            return scalar("isoCode");
        }

        public LanguageQuery name() {
            return scalar("name");
        }

        public LanguageQuery endonymName() {
            return scalar("endonymName");
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // Inputs
    // ------------------------------------------------------------------------------------------------------------

    public static class CartInput implements InputObject, java.io.Serializable {
        private List<CartLineInput> lines;
        private List<AttributeInput> attributes;
        private String note;
        private CartBuyerIdentityInput buyerIdentity;

        public CartInput() {
        }

        public List<CartLineInput> getLines() {
            return lines;
        }

        public CartInput setLines(List<CartLineInput> lines) {
            this.lines = lines;
            return this;
        }

        public List<AttributeInput> getAttributes() {
            return attributes;
        }

        public CartInput setAttributes(List<AttributeInput> attributes) {
            this.attributes = attributes;
            return this;
        }

        public String getNote() {
            return note;
        }

        public CartInput setNote(String note) {
            this.note = note;
            return this;
        }

        public CartBuyerIdentityInput getBuyerIdentity() {
            return buyerIdentity;
        }

        public CartInput setBuyerIdentity(CartBuyerIdentityInput buyerIdentity) {
            this.buyerIdentity = buyerIdentity;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("lines", lines, "attributes", attributes, "note", note, "buyerIdentity", buyerIdentity);
        }
    }

    public static class CartLineInput implements InputObject, java.io.Serializable {
        private ID merchandiseId;
        private Integer quantity;
        private List<AttributeInput> attributes;
        private ID sellingPlanId;

        public CartLineInput(ID merchandiseId) {
            this.merchandiseId = merchandiseId;
        }

        public ID getMerchandiseId() {
            return merchandiseId;
        }

        public CartLineInput setMerchandiseId(ID merchandiseId) {
            this.merchandiseId = merchandiseId;
            return this;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public CartLineInput setQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        public List<AttributeInput> getAttributes() {
            return attributes;
        }

        public CartLineInput setAttributes(List<AttributeInput> attributes) {
            this.attributes = attributes;
            return this;
        }

        public ID getSellingPlanId() {
            return sellingPlanId;
        }

        public CartLineInput setSellingPlanId(ID sellingPlanId) {
            this.sellingPlanId = sellingPlanId;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("merchandiseId", merchandiseId, "quantity", quantity, "attributes", attributes,
                    "sellingPlanId", sellingPlanId);
        }
    }

    public static class CartLineUpdateInput implements InputObject, java.io.Serializable {
        private ID id;
        private ID merchandiseId;
        private Integer quantity;
        private List<AttributeInput> attributes;
        private ID sellingPlanId;

        public CartLineUpdateInput(ID id) {
            this.id = id;
        }

        public ID getId() {
            return id;
        }

        public CartLineUpdateInput setId(ID id) {
            this.id = id;
            return this;
        }

        public ID getMerchandiseId() {
            return merchandiseId;
        }

        public CartLineUpdateInput setMerchandiseId(ID merchandiseId) {
            this.merchandiseId = merchandiseId;
            return this;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public CartLineUpdateInput setQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        public List<AttributeInput> getAttributes() {
            return attributes;
        }

        public CartLineUpdateInput setAttributes(List<AttributeInput> attributes) {
            this.attributes = attributes;
            return this;
        }

        public ID getSellingPlanId() {
            return sellingPlanId;
        }

        public CartLineUpdateInput setSellingPlanId(ID sellingPlanId) {
            this.sellingPlanId = sellingPlanId;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("id", id, "merchandiseId", merchandiseId, "quantity", quantity, "attributes", attributes,
                    "sellingPlanId", sellingPlanId);
        }
    }

    public static class CartBuyerIdentityInput implements InputObject, java.io.Serializable {
        private String email;
        private String phone;
        private CountryCode countryCode;
        private String customerAccessToken;

        public CartBuyerIdentityInput() {
        }

        public String getEmail() {
            return email;
        }

        public CartBuyerIdentityInput setEmail(String email) {
            this.email = email;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public CartBuyerIdentityInput setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public CountryCode getCountryCode() {
            return countryCode;
        }

        public CartBuyerIdentityInput setCountryCode(CountryCode countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public String getCustomerAccessToken() {
            return customerAccessToken;
        }

        public CartBuyerIdentityInput setCustomerAccessToken(String customerAccessToken) {
            this.customerAccessToken = customerAccessToken;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("email", email, "phone", phone, "countryCode", countryCode,
                    "customerAccessToken", customerAccessToken);
        }
    }

    public static class AttributeInput implements InputObject, java.io.Serializable {
        private final String key;
        private final String value;

        public AttributeInput(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("key", key, "value", value);
        }
    }

    /** Search & Discovery filters; also filled by Gson from a filter value's `input` JSON. */
    public static class ProductFilter implements InputObject, java.io.Serializable {
        private Boolean available;
        private VariantOptionFilter variantOption;
        private String productType;
        private String productVendor;
        private PriceRangeFilter price;
        private MetafieldFilter productMetafield;
        private MetafieldFilter variantMetafield;
        private String tag;

        public ProductFilter() {
        }

        public Boolean getAvailable() {
            return available;
        }

        public ProductFilter setAvailable(Boolean available) {
            this.available = available;
            return this;
        }

        public VariantOptionFilter getVariantOption() {
            return variantOption;
        }

        public ProductFilter setVariantOption(VariantOptionFilter variantOption) {
            this.variantOption = variantOption;
            return this;
        }

        public String getProductType() {
            return productType;
        }

        public ProductFilter setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public String getProductVendor() {
            return productVendor;
        }

        public ProductFilter setProductVendor(String productVendor) {
            this.productVendor = productVendor;
            return this;
        }

        public PriceRangeFilter getPrice() {
            return price;
        }

        public ProductFilter setPrice(PriceRangeFilter price) {
            this.price = price;
            return this;
        }

        public MetafieldFilter getProductMetafield() {
            return productMetafield;
        }

        public ProductFilter setProductMetafield(MetafieldFilter productMetafield) {
            this.productMetafield = productMetafield;
            return this;
        }

        public MetafieldFilter getVariantMetafield() {
            return variantMetafield;
        }

        public ProductFilter setVariantMetafield(MetafieldFilter variantMetafield) {
            this.variantMetafield = variantMetafield;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public ProductFilter setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("available", available, "variantOption", variantOption, "productType", productType,
                    "productVendor", productVendor, "price", price, "productMetafield", productMetafield,
                    "variantMetafield", variantMetafield, "tag", tag);
        }
    }

    public static class VariantOptionFilter implements InputObject, java.io.Serializable {
        private String name;
        private String value;

        @Override
        public Map<String, Object> inputFields() {
            return args("name", name, "value", value);
        }
    }

    public static class PriceRangeFilter implements InputObject, java.io.Serializable {
        private Double min;
        private Double max;

        @Override
        public Map<String, Object> inputFields() {
            return args("min", min, "max", max);
        }
    }

    public static class MetafieldFilter implements InputObject, java.io.Serializable {
        private String namespace;
        private String key;
        private String value;

        @Override
        public Map<String, Object> inputFields() {
            return args("namespace", namespace, "key", key, "value", value);
        }
    }

    public static class CustomerCreateInput implements InputObject, java.io.Serializable {
        private String email;
        private String password;
        private String firstName;
        private String lastName;
        private String phone;
        private Boolean acceptsMarketing;

        public CustomerCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public String getEmail() {
            return email;
        }

        public CustomerCreateInput setEmail(String email) {
            this.email = email;
            return this;
        }

        public String getPassword() {
            return password;
        }

        public CustomerCreateInput setPassword(String password) {
            this.password = password;
            return this;
        }

        public String getFirstName() {
            return firstName;
        }

        public CustomerCreateInput setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public String getLastName() {
            return lastName;
        }

        public CustomerCreateInput setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public CustomerCreateInput setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Boolean getAcceptsMarketing() {
            return acceptsMarketing;
        }

        public CustomerCreateInput setAcceptsMarketing(Boolean acceptsMarketing) {
            this.acceptsMarketing = acceptsMarketing;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("email", email, "password", password, "firstName", firstName, "lastName", lastName,
                    "phone", phone, "acceptsMarketing", acceptsMarketing);
        }
    }

    public static class CustomerAccessTokenCreateInput implements InputObject, java.io.Serializable {
        private String email;
        private String password;

        public CustomerAccessTokenCreateInput(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("email", email, "password", password);
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // Responses
    // ------------------------------------------------------------------------------------------------------------

    /** Turns gson JSON into plain, serializable Java values (maps, lists, strings, BigDecimals, booleans). */
    static Object plain(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonObject()) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                out.put(e.getKey(), plain(e.getValue()));
            }
            return out;
        }
        if (element.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) out.add(plain(item));
            return out;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) return primitive.getAsBigDecimal();
        return primitive.getAsString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> plainObject(JsonObject object) {
        return (Map<String, Object>) plain(object);
    }

    static QueryRoot queryRoot(JsonObject data) {
        return data == null ? null : new QueryRoot(plainObject(data));
    }

    static Mutation mutationRoot(JsonObject data) {
        return data == null ? null : new Mutation(plainObject(data));
    }

    /** An object of an interface or union type, made by its __typename; an unknown type gives null. */
    @SuppressWarnings("unchecked")
    static Object byTypename(Object raw) {
        Map<String, Object> data = (Map<String, Object>) raw;
        Object typename = data.get("__typename");
        // A missing or unknown __typename gives null in this stub, where the SDK's generated code
        // builds an Unknown object of the interface or union, such as UnknownNode.
        if (typename == null) return null;
        switch (typename.toString()) {
            case "Product": return new Product(data);
            case "ProductVariant": return new ProductVariant(data);
            case "Collection": return new Collection(data);
            case "CartLine": return new CartLine(data);
            case "MailingAddress": return new MailingAddress(data);
            case "CartCodeDiscountAllocation": return new CartCodeDiscountAllocation(data);
            case "CartAutomaticDiscountAllocation": return new CartAutomaticDiscountAllocation(data);
            case "CartCustomDiscountAllocation": return new CartCustomDiscountAllocation(data);
            case "SubmitSuccess": return new SubmitSuccess(data);
            case "SubmitFailed": return new SubmitFailed(data);
            case "CartCompletionSuccess": return new CartCompletionSuccess(data);
            case "CartCompletionActionRequired": return new CartCompletionActionRequired(data);
            case "CartCompletionFailed": return new CartCompletionFailed(data);
            case "DiscountCodeApplication": return new DiscountCodeApplication(data);
            case "ManualDiscountApplication": return new ManualDiscountApplication(data);
            case "ScriptDiscountApplication": return new ScriptDiscountApplication(data);
            case "AutomaticDiscountApplication": return new AutomaticDiscountApplication(data);
            default: return null;
        }
    }

    /** Base of the response classes: typed reads of the response data, each converted once and kept. */
    public abstract static class Response<T extends Response<T>> extends AbstractResponse<T> {
        private transient Map<String, Object> converted;

        Response() {
        }

        Response(Map<String, Object> data) {
            // The map is copied as given and each field is converted only when first read, whereas
            // the SDK's response constructors parse every field at once and throw
            // SchemaViolationError on a field they do not know.
            if (data != null) responseData.putAll(data);
        }

        @Override
        public boolean unwrapsToObject(String key) {
            return false;
        }

        private synchronized Object read(String field, Function<Object, Object> convert) {
            String key = getKey(field);
            if (optimisticData.containsKey(key)) return optimisticData.get(key);
            if (converted == null) converted = new HashMap<>();
            if (converted.containsKey(key)) return converted.get(key);
            Object raw = responseData.get(key);
            Object value = raw == null ? null : convert.apply(raw);
            converted.put(key, value);
            return value;
        }

        @SuppressWarnings("unchecked")
        final T write(String field, Object value) {
            optimisticData.put(getKey(field), value);
            return (T) this;
        }

        final String str(String field) {
            return (String) read(field, Object::toString);
        }

        final Integer integer(String field) {
            return (Integer) read(field, raw -> ((Number) raw).intValue());
        }

        final Boolean bool(String field) {
            return (Boolean) read(field, raw -> raw instanceof Boolean ? raw : Boolean.valueOf(raw.toString()));
        }

        final ID id(String field) {
            return (ID) read(field, raw -> new ID(raw.toString()));
        }

        final <E extends Enum<E>> E enumValue(String field, Class<E> type) {
            return type.cast(read(field, raw -> enumOf(type, raw.toString())));
        }

        @SuppressWarnings("unchecked")
        final <X> X object(String field, Function<Map<String, Object>, X> make) {
            return (X) read(field, raw -> make.apply((Map<String, Object>) raw));
        }

        @SuppressWarnings("unchecked")
        final <X> X typed(String field) {
            return (X) read(field, Storefront::byTypename);
        }

        @SuppressWarnings("unchecked")
        final <X> List<X> list(String field, Function<Object, X> each) {
            return (List<X>) read(field, raw -> {
                List<X> out = new ArrayList<>();
                for (Object item : (List<Object>) raw) out.add(item == null ? null : each.apply(item));
                return out;
            });
        }

        @SuppressWarnings("unchecked")
        final <X> List<X> objects(String field, Function<Map<String, Object>, X> make) {
            return list(field, item -> make.apply((Map<String, Object>) item));
        }

        @SuppressWarnings("unchecked")
        final <X> List<X> typedList(String field) {
            return list(field, item -> (X) byTypename(item));
        }

        final List<String> strings(String field) {
            return list(field, Object::toString);
        }
    }

    static <E extends Enum<E>> E enumOf(Class<E> type, String name) {
        try {
            // An unknown name gives null in this stub, where the SDK's generated enums give
            // UNKNOWN_VALUE.
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }

    public interface Node extends com.shopify.graphql.support.Node {
    }

    public interface Merchandise {
    }

    public interface SearchResultItem {
    }

    public interface DeliveryAddress {
    }

    public interface BaseCartLine extends Node {
        Merchandise getMerchandise();

        Integer getQuantity();

        List<CartDiscountAllocation> getDiscountAllocations();

        List<Attribute> getAttributes();

        SellingPlanAllocation getSellingPlanAllocation();
    }

    public interface CartDiscountAllocation {
        MoneyV2 getDiscountedAmount();
    }

    public interface DiscountApplication {
    }

    public static class QueryResponse {
        private final QueryRoot data;

        public QueryResponse(TopLevelResponse response) {
            this.data = queryRoot(response.getData());
        }

        public QueryRoot getData() {
            return data;
        }
    }

    public static class QueryRoot extends Response<QueryRoot> {
        public CartCompletionAttemptResult getCartCompletionAttempt() {
            return typed("cartCompletionAttempt");
        }

        public QueryRoot() {
        }

        QueryRoot(Map<String, Object> data) {
            super(data);
        }

        public Shop getShop() {
            return object("shop", Shop::new);
        }

        public Localization getLocalization() {
            return object("localization", Localization::new);
        }

        public Cart getCart() {
            return object("cart", Cart::new);
        }

        public Product getProduct() {
            return object("product", Product::new);
        }

        public ProductConnection getProducts() {
            return object("products", ProductConnection::new);
        }

        public Collection getCollection() {
            return object("collection", Collection::new);
        }

        public Node getNode() {
            return typed("node");
        }

        public List<Node> getNodes() {
            return typedList("nodes");
        }

        public SearchResultItemConnection getSearch() {
            return object("search", SearchResultItemConnection::new);
        }

        public PredictiveSearchResult getPredictiveSearch() {
            return object("predictiveSearch", PredictiveSearchResult::new);
        }

        public Customer getCustomer() {
            return object("customer", Customer::new);
        }
    }

    public static class Mutation extends Response<Mutation> {
        public CartSelectedDeliveryOptionsUpdatePayload getCartSelectedDeliveryOptionsUpdate() {
            return object("cartSelectedDeliveryOptionsUpdate", CartSelectedDeliveryOptionsUpdatePayload::new);
        }

        public CartPaymentUpdatePayload getCartPaymentUpdate() {
            return object("cartPaymentUpdate", CartPaymentUpdatePayload::new);
        }

        public CartSubmitForCompletionPayload getCartSubmitForCompletion() {
            return object("cartSubmitForCompletion", CartSubmitForCompletionPayload::new);
        }

        public Mutation() {
        }

        Mutation(Map<String, Object> data) {
            super(data);
        }

        public CartCreatePayload getCartCreate() {
            return object("cartCreate", CartCreatePayload::new);
        }

        public CartAttributesUpdatePayload getCartAttributesUpdate() {
            return object("cartAttributesUpdate", CartAttributesUpdatePayload::new);
        }

        public CartNoteUpdatePayload getCartNoteUpdate() {
            return object("cartNoteUpdate", CartNoteUpdatePayload::new);
        }

        public CartBuyerIdentityUpdatePayload getCartBuyerIdentityUpdate() {
            return object("cartBuyerIdentityUpdate", CartBuyerIdentityUpdatePayload::new);
        }

        public CartLinesAddPayload getCartLinesAdd() {
            return object("cartLinesAdd", CartLinesAddPayload::new);
        }

        public CartLinesRemovePayload getCartLinesRemove() {
            return object("cartLinesRemove", CartLinesRemovePayload::new);
        }

        public CartLinesUpdatePayload getCartLinesUpdate() {
            return object("cartLinesUpdate", CartLinesUpdatePayload::new);
        }

        public CartDiscountCodesUpdatePayload getCartDiscountCodesUpdate() {
            return object("cartDiscountCodesUpdate", CartDiscountCodesUpdatePayload::new);
        }

        public CustomerCreatePayload getCustomerCreate() {
            return object("customerCreate", CustomerCreatePayload::new);
        }

        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() {
            return object("customerAccessTokenCreate", CustomerAccessTokenCreatePayload::new);
        }

        public CustomerAccessTokenDeletePayload getCustomerAccessTokenDelete() {
            return object("customerAccessTokenDelete", CustomerAccessTokenDeletePayload::new);
        }

        public CustomerRecoverPayload getCustomerRecover() {
            return object("customerRecover", CustomerRecoverPayload::new);
        }
    }

    public abstract static class CartPayload<T extends CartPayload<T>> extends Response<T> {
        CartPayload() {
        }

        CartPayload(Map<String, Object> data) {
            super(data);
        }

        public Cart getCart() {
            return object("cart", Cart::new);
        }

        public List<CartUserError> getUserErrors() {
            return objects("userErrors", CartUserError::new);
        }
    }

    public static class CartCreatePayload extends CartPayload<CartCreatePayload> {
        public CartCreatePayload() {
        }

        CartCreatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartAttributesUpdatePayload extends CartPayload<CartAttributesUpdatePayload> {
        public CartAttributesUpdatePayload() {
        }

        CartAttributesUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartNoteUpdatePayload extends CartPayload<CartNoteUpdatePayload> {
        public CartNoteUpdatePayload() {
        }

        CartNoteUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartBuyerIdentityUpdatePayload extends CartPayload<CartBuyerIdentityUpdatePayload> {
        public CartBuyerIdentityUpdatePayload() {
        }

        CartBuyerIdentityUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartLinesAddPayload extends CartPayload<CartLinesAddPayload> {
        public CartLinesAddPayload() {
        }

        CartLinesAddPayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartLinesRemovePayload extends CartPayload<CartLinesRemovePayload> {
        public CartLinesRemovePayload() {
        }

        CartLinesRemovePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartLinesUpdatePayload extends CartPayload<CartLinesUpdatePayload> {
        public CartLinesUpdatePayload() {
        }

        CartLinesUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartDiscountCodesUpdatePayload extends CartPayload<CartDiscountCodesUpdatePayload> {
        public CartDiscountCodesUpdatePayload() {
        }

        CartDiscountCodesUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CustomerCreatePayload extends Response<CustomerCreatePayload> {
        public CustomerCreatePayload() {
        }

        CustomerCreatePayload(Map<String, Object> data) {
            super(data);
        }

        public Customer getCustomer() {
            return object("customer", Customer::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public static class CustomerAccessTokenCreatePayload extends Response<CustomerAccessTokenCreatePayload> {
        public CustomerAccessTokenCreatePayload() {
        }

        CustomerAccessTokenCreatePayload(Map<String, Object> data) {
            super(data);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return object("customerAccessToken", CustomerAccessToken::new);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public static class CustomerAccessTokenDeletePayload extends Response<CustomerAccessTokenDeletePayload> {
        public CustomerAccessTokenDeletePayload() {
        }

        CustomerAccessTokenDeletePayload(Map<String, Object> data) {
            super(data);
        }

        public String getDeletedAccessToken() {
            return str("deletedAccessToken");
        }

        public String getDeletedCustomerAccessTokenId() {
            return str("deletedCustomerAccessTokenId");
        }

        public List<UserError> getUserErrors() {
            return objects("userErrors", UserError::new);
        }
    }

    public static class CustomerRecoverPayload extends Response<CustomerRecoverPayload> {
        public CustomerRecoverPayload() {
        }

        CustomerRecoverPayload(Map<String, Object> data) {
            super(data);
        }

        public List<CustomerUserError> getCustomerUserErrors() {
            return objects("customerUserErrors", CustomerUserError::new);
        }
    }

    public static class CustomerAccessToken extends Response<CustomerAccessToken> {
        public CustomerAccessToken() {
        }

        CustomerAccessToken(Map<String, Object> data) {
            super(data);
        }

        public String getAccessToken() {
            return str("accessToken");
        }
    }

    public static class Cart extends Response<Cart> implements Node {
        public Cart() {
        }

        Cart(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Cart";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getCheckoutUrl() {
            return str("checkoutUrl");
        }

        public String getNote() {
            return str("note");
        }

        public CartCost getCost() {
            return object("cost", CartCost::new);
        }

        public BaseCartLineConnection getLines() {
            return object("lines", BaseCartLineConnection::new);
        }

        public List<CartDiscountAllocation> getDiscountAllocations() {
            return typedList("discountAllocations");
        }

        public List<CartDiscountCode> getDiscountCodes() {
            return objects("discountCodes", CartDiscountCode::new);
        }

        public CartBuyerIdentity getBuyerIdentity() {
            return object("buyerIdentity", CartBuyerIdentity::new);
        }

        public List<Attribute> getAttributes() {
            return objects("attributes", Attribute::new);
        }

        public List<CartDeliveryGroup> getDeliveryGroups() {
            return objects("deliveryGroups", CartDeliveryGroup::new);
        }
    }

    public static class CartCost extends Response<CartCost> {
        public CartCost() {
        }

        CartCost(Map<String, Object> data) {
            super(data);
        }

        public MoneyV2 getSubtotalAmount() {
            return object("subtotalAmount", MoneyV2::new);
        }

        public MoneyV2 getTotalAmount() {
            return object("totalAmount", MoneyV2::new);
        }

        public MoneyV2 getCheckoutChargeAmount() {
            return object("checkoutChargeAmount", MoneyV2::new);
        }

        public MoneyV2 getTotalTaxAmount() {
            return object("totalTaxAmount", MoneyV2::new);
        }

        public MoneyV2 getTotalDutyAmount() {
            return object("totalDutyAmount", MoneyV2::new);
        }
    }

    public static class MoneyV2 extends Response<MoneyV2> {
        public MoneyV2() {
        }

        MoneyV2(Map<String, Object> data) {
            super(data);
        }

        public String getAmount() {
            return str("amount");
        }

        public CurrencyCode getCurrencyCode() {
            return enumValue("currencyCode", CurrencyCode.class);
        }
    }

    public static class BaseCartLineConnection extends Response<BaseCartLineConnection> {
        public BaseCartLineConnection() {
        }

        BaseCartLineConnection(Map<String, Object> data) {
            super(data);
        }

        public List<BaseCartLineEdge> getEdges() {
            return objects("edges", BaseCartLineEdge::new);
        }
    }

    public static class BaseCartLineEdge extends Response<BaseCartLineEdge> {
        public BaseCartLineEdge() {
        }

        BaseCartLineEdge(Map<String, Object> data) {
            super(data);
        }

        public BaseCartLine getNode() {
            return typed("node");
        }
    }

    public static class CartLine extends Response<CartLine> implements BaseCartLine {
        public CartLine() {
        }

        CartLine(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "CartLine";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        @Override
        public Merchandise getMerchandise() {
            return typed("merchandise");
        }

        @Override
        public Integer getQuantity() {
            return integer("quantity");
        }

        @Override
        public List<CartDiscountAllocation> getDiscountAllocations() {
            return typedList("discountAllocations");
        }

        @Override
        public List<Attribute> getAttributes() {
            return objects("attributes", Attribute::new);
        }

        @Override
        public SellingPlanAllocation getSellingPlanAllocation() {
            return object("sellingPlanAllocation", SellingPlanAllocation::new);
        }
    }

    public static class SellingPlanAllocation extends Response<SellingPlanAllocation> {
        public SellingPlanAllocation() {
        }

        SellingPlanAllocation(Map<String, Object> data) {
            super(data);
        }

        public SellingPlan getSellingPlan() {
            return object("sellingPlan", SellingPlan::new);
        }

        public List<SellingPlanAllocationPriceAdjustment> getPriceAdjustments() {
            return objects("priceAdjustments", SellingPlanAllocationPriceAdjustment::new);
        }
    }

    public static class SellingPlan extends Response<SellingPlan> {
        public SellingPlan() {
        }

        SellingPlan(Map<String, Object> data) {
            super(data);
        }

        public ID getId() {
            return id("id");
        }

        public String getName() {
            return str("name");
        }
    }

    public static class SellingPlanAllocationPriceAdjustment extends Response<SellingPlanAllocationPriceAdjustment> {
        public SellingPlanAllocationPriceAdjustment() {
        }

        SellingPlanAllocationPriceAdjustment(Map<String, Object> data) {
            super(data);
        }

        public MoneyV2 getPrice() {
            return object("price", MoneyV2::new);
        }
    }

    public static class CartCodeDiscountAllocation extends Response<CartCodeDiscountAllocation> implements CartDiscountAllocation {
        public CartCodeDiscountAllocation() {
        }

        CartCodeDiscountAllocation(Map<String, Object> data) {
            super(data);
        }

        @Override
        public MoneyV2 getDiscountedAmount() {
            return object("discountedAmount", MoneyV2::new);
        }

        public String getCode() {
            return str("code");
        }
    }

    public static class CartAutomaticDiscountAllocation extends Response<CartAutomaticDiscountAllocation>
            implements CartDiscountAllocation {
        public CartAutomaticDiscountAllocation() {
        }

        CartAutomaticDiscountAllocation(Map<String, Object> data) {
            super(data);
        }

        @Override
        public MoneyV2 getDiscountedAmount() {
            return object("discountedAmount", MoneyV2::new);
        }

        public String getTitle() {
            return str("title");
        }
    }

    public static class CartCustomDiscountAllocation extends Response<CartCustomDiscountAllocation>
            implements CartDiscountAllocation {
        public CartCustomDiscountAllocation() {
        }

        CartCustomDiscountAllocation(Map<String, Object> data) {
            super(data);
        }

        @Override
        public MoneyV2 getDiscountedAmount() {
            return object("discountedAmount", MoneyV2::new);
        }

        public String getTitle() {
            return str("title");
        }
    }

    public static class CartDiscountCode extends Response<CartDiscountCode> {
        public CartDiscountCode() {
        }

        CartDiscountCode(Map<String, Object> data) {
            super(data);
        }

        public String getCode() {
            return str("code");
        }

        public Boolean getApplicable() {
            return bool("applicable");
        }
    }

    public static class CartBuyerIdentity extends Response<CartBuyerIdentity> {
        public CartBuyerIdentity() {
        }

        CartBuyerIdentity(Map<String, Object> data) {
            super(data);
        }

        public String getEmail() {
            return str("email");
        }

        public String getPhone() {
            return str("phone");
        }

        public CountryCode getCountryCode() {
            return enumValue("countryCode", CountryCode.class);
        }

        public Customer getCustomer() {
            return object("customer", Customer::new);
        }

        public List<DeliveryAddress> getDeliveryAddressPreferences() {
            return typedList("deliveryAddressPreferences");
        }
    }

    public static class Attribute extends Response<Attribute> {
        public Attribute() {
        }

        Attribute(Map<String, Object> data) {
            super(data);
        }

        public String getKey() {
            return str("key");
        }

        public String getValue() {
            return str("value");
        }
    }

    public static class CartUserError extends Response<CartUserError> {
        public CartUserError() {
        }

        CartUserError(Map<String, Object> data) {
            super(data);
        }

        public List<String> getField() {
            return strings("field");
        }

        public String getMessage() {
            return str("message");
        }

        public CartErrorCode getCode() {
            return enumValue("code", CartErrorCode.class);
        }
    }

    public static class CustomerUserError extends Response<CustomerUserError> {
        public CustomerUserError() {
        }

        CustomerUserError(Map<String, Object> data) {
            super(data);
        }

        public List<String> getField() {
            return strings("field");
        }

        public String getMessage() {
            return str("message");
        }

        public CustomerErrorCode getCode() {
            return enumValue("code", CustomerErrorCode.class);
        }
    }

    public static class UserError extends Response<UserError> {
        public UserError() {
        }

        UserError(Map<String, Object> data) {
            super(data);
        }

        public List<String> getField() {
            return strings("field");
        }

        public String getMessage() {
            return str("message");
        }
    }

    public static class Customer extends Response<Customer> implements Node {
        public Customer() {
        }

        Customer(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Customer";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getEmail() {
            return str("email");
        }

        public String getFirstName() {
            return str("firstName");
        }

        public String getLastName() {
            return str("lastName");
        }

        public String getPhone() {
            return str("phone");
        }

        public MailingAddress getDefaultAddress() {
            return object("defaultAddress", MailingAddress::new);
        }

        public MailingAddressConnection getAddresses() {
            return object("addresses", MailingAddressConnection::new);
        }

        public OrderConnection getOrders() {
            return object("orders", OrderConnection::new);
        }
    }

    public static class MailingAddress extends Response<MailingAddress> implements Node, DeliveryAddress {
        public MailingAddress() {
        }

        MailingAddress(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "MailingAddress";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getFirstName() {
            return str("firstName");
        }

        public String getLastName() {
            return str("lastName");
        }

        public String getAddress1() {
            return str("address1");
        }

        public String getAddress2() {
            return str("address2");
        }

        public String getCity() {
            return str("city");
        }

        public String getProvince() {
            return str("province");
        }

        public String getProvinceCode() {
            return str("provinceCode");
        }

        public String getCountry() {
            return str("country");
        }

        public CountryCode getCountryCodeV2() {
            return enumValue("countryCodeV2", CountryCode.class);
        }

        public String getZip() {
            return str("zip");
        }

        public String getPhone() {
            return str("phone");
        }
    }

    public static class MailingAddressConnection extends Response<MailingAddressConnection> {
        public MailingAddressConnection() {
        }

        MailingAddressConnection(Map<String, Object> data) {
            super(data);
        }

        public List<MailingAddressEdge> getEdges() {
            return objects("edges", MailingAddressEdge::new);
        }
    }

    public static class MailingAddressEdge extends Response<MailingAddressEdge> {
        public MailingAddressEdge() {
        }

        MailingAddressEdge(Map<String, Object> data) {
            super(data);
        }

        public MailingAddress getNode() {
            return object("node", MailingAddress::new);
        }
    }

    public static class OrderConnection extends Response<OrderConnection> {
        public OrderConnection() {
        }

        OrderConnection(Map<String, Object> data) {
            super(data);
        }

        public List<OrderEdge> getEdges() {
            return objects("edges", OrderEdge::new);
        }
    }

    public static class OrderEdge extends Response<OrderEdge> {
        public OrderEdge() {
        }

        OrderEdge(Map<String, Object> data) {
            super(data);
        }

        public Order getNode() {
            return object("node", Order::new);
        }
    }

    public static class Order extends Response<Order> implements Node {
        public Order() {
        }

        Order(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Order";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getName() {
            return str("name");
        }

        public Integer getOrderNumber() {
            return integer("orderNumber");
        }

        public org.joda.time.DateTime getProcessedAt() {
            String processedAt = str("processedAt");
            return processedAt == null ? null : org.joda.time.DateTime.parse(processedAt);
        }

        public String getStatusUrl() {
            return str("statusUrl");
        }

        public MoneyV2 getTotalPrice() {
            return object("totalPrice", MoneyV2::new);
        }

        public OrderLineItemConnection getLineItems() {
            return object("lineItems", OrderLineItemConnection::new);
        }
    }

    public static class OrderLineItemConnection extends Response<OrderLineItemConnection> {
        public OrderLineItemConnection() {
        }

        OrderLineItemConnection(Map<String, Object> data) {
            super(data);
        }

        public List<OrderLineItemEdge> getEdges() {
            return objects("edges", OrderLineItemEdge::new);
        }
    }

    public static class OrderLineItemEdge extends Response<OrderLineItemEdge> {
        public OrderLineItemEdge() {
        }

        OrderLineItemEdge(Map<String, Object> data) {
            super(data);
        }

        public OrderLineItem getNode() {
            return object("node", OrderLineItem::new);
        }
    }

    public static class OrderLineItem extends Response<OrderLineItem> {
        public OrderLineItem() {
        }

        OrderLineItem(Map<String, Object> data) {
            super(data);
        }

        public String getTitle() {
            return str("title");
        }

        public Integer getQuantity() {
            return integer("quantity");
        }

        public ProductVariant getVariant() {
            return object("variant", ProductVariant::new);
        }
    }

    public static class Product extends Response<Product> implements Node, SearchResultItem {
        public Product() {
        }

        Product(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Product";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getTitle() {
            return str("title");
        }

        public Product setTitle(String title) {
            return write("title", title);
        }

        public String getHandle() {
            return str("handle");
        }

        public String getDescription() {
            return str("description");
        }

        public String getDescriptionHtml() {
            return str("descriptionHtml");
        }

        public List<String> getTags() {
            return strings("tags");
        }

        public String getVendor() {
            return str("vendor");
        }

        public String getProductType() {
            return str("productType");
        }

        public Boolean getAvailableForSale() {
            return bool("availableForSale");
        }

        public String getOnlineStoreUrl() {
            return str("onlineStoreUrl");
        }

        public ProductPriceRange getPriceRange() {
            return object("priceRange", ProductPriceRange::new);
        }

        public ProductPriceRange getCompareAtPriceRange() {
            return object("compareAtPriceRange", ProductPriceRange::new);
        }

        public List<ProductOption> getOptions() {
            return objects("options", ProductOption::new);
        }

        public ProductVariantConnection getVariants() {
            return object("variants", ProductVariantConnection::new);
        }

        public ImageConnection getImages() {
            return object("images", ImageConnection::new);
        }

        public CollectionConnection getCollections() {
            return object("collections", CollectionConnection::new);
        }

        public Metafield getMetafield() {
            return object("metafield", Metafield::new);
        }
    }

    public static class ProductPriceRange extends Response<ProductPriceRange> {
        public ProductPriceRange() {
        }

        ProductPriceRange(Map<String, Object> data) {
            super(data);
        }

        public MoneyV2 getMinVariantPrice() {
            return object("minVariantPrice", MoneyV2::new);
        }

        public MoneyV2 getMaxVariantPrice() {
            return object("maxVariantPrice", MoneyV2::new);
        }
    }

    public static class ProductOption extends Response<ProductOption> {
        public ProductOption() {
        }

        ProductOption(Map<String, Object> data) {
            super(data);
        }

        public String getName() {
            return str("name");
        }

        public List<String> getValues() {
            return strings("values");
        }
    }

    public static class ProductVariantConnection extends Response<ProductVariantConnection> {
        public ProductVariantConnection() {
        }

        ProductVariantConnection(Map<String, Object> data) {
            super(data);
        }

        public List<ProductVariantEdge> getEdges() {
            return objects("edges", ProductVariantEdge::new);
        }
    }

    public static class ProductVariantEdge extends Response<ProductVariantEdge> {
        public ProductVariantEdge() {
        }

        ProductVariantEdge(Map<String, Object> data) {
            super(data);
        }

        public ProductVariant getNode() {
            return object("node", ProductVariant::new);
        }
    }

    public static class ProductVariant extends Response<ProductVariant> implements Node, Merchandise {
        public ProductVariant() {
        }

        ProductVariant(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "ProductVariant";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getTitle() {
            return str("title");
        }

        public String getSku() {
            return str("sku");
        }

        public Boolean getAvailableForSale() {
            return bool("availableForSale");
        }

        public Integer getQuantityAvailable() {
            return integer("quantityAvailable");
        }

        public MoneyV2 getPrice() {
            return object("price", MoneyV2::new);
        }

        public MoneyV2 getCompareAtPrice() {
            return object("compareAtPrice", MoneyV2::new);
        }

        public Image getImage() {
            return object("image", Image::new);
        }

        public List<SelectedOption> getSelectedOptions() {
            return objects("selectedOptions", SelectedOption::new);
        }

        public Product getProduct() {
            return object("product", Product::new);
        }

        public Metafield getMetafield() {
            return object("metafield", Metafield::new);
        }
    }

    public static class SelectedOption extends Response<SelectedOption> {
        public SelectedOption() {
        }

        SelectedOption(Map<String, Object> data) {
            super(data);
        }

        public String getName() {
            return str("name");
        }

        public String getValue() {
            return str("value");
        }
    }

    public static class ImageConnection extends Response<ImageConnection> {
        public ImageConnection() {
        }

        ImageConnection(Map<String, Object> data) {
            super(data);
        }

        public List<ImageEdge> getEdges() {
            return objects("edges", ImageEdge::new);
        }
    }

    public static class ImageEdge extends Response<ImageEdge> {
        public ImageEdge() {
        }

        ImageEdge(Map<String, Object> data) {
            super(data);
        }

        public Image getNode() {
            return object("node", Image::new);
        }
    }

    public static class Image extends Response<Image> {
        public Image() {
        }

        Image(Map<String, Object> data) {
            super(data);
        }

        public ID getId() {
            return id("id");
        }

        public String getUrl() {
            return str("url");
        }

        public String getAltText() {
            return str("altText");
        }
    }

    public static class Metafield extends Response<Metafield> implements Node {
        public Metafield() {
        }

        Metafield(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Metafield";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getNamespace() {
            return str("namespace");
        }

        public String getKey() {
            return str("key");
        }

        public String getValue() {
            return str("value");
        }
    }

    public static class CollectionConnection extends Response<CollectionConnection> {
        public CollectionConnection() {
        }

        CollectionConnection(Map<String, Object> data) {
            super(data);
        }

        public List<CollectionEdge> getEdges() {
            return objects("edges", CollectionEdge::new);
        }
    }

    public static class CollectionEdge extends Response<CollectionEdge> {
        public CollectionEdge() {
        }

        CollectionEdge(Map<String, Object> data) {
            super(data);
        }

        public Collection getNode() {
            return object("node", Collection::new);
        }
    }

    public static class Collection extends Response<Collection> implements Node {
        public Collection() {
        }

        Collection(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Collection";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public Metafield getMetafield() {
            return object("metafield", Metafield::new);
        }

        public String getHandle() {
            return str("handle");
        }

        public String getTitle() {
            return str("title");
        }

        public String getDescription() {
            return str("description");
        }

        public Image getImage() {
            return object("image", Image::new);
        }

        public ProductConnection getProducts() {
            return object("products", ProductConnection::new);
        }
    }

    public static class ProductConnection extends Response<ProductConnection> {
        public ProductConnection() {
        }

        ProductConnection(Map<String, Object> data) {
            super(data);
        }

        public List<ProductEdge> getEdges() {
            return objects("edges", ProductEdge::new);
        }

        public PageInfo getPageInfo() {
            return object("pageInfo", PageInfo::new);
        }

        public List<Filter> getFilters() {
            return objects("filters", Filter::new);
        }
    }

    public static class ProductEdge extends Response<ProductEdge> {
        public ProductEdge() {
        }

        ProductEdge(Map<String, Object> data) {
            super(data);
        }

        public String getCursor() {
            return str("cursor");
        }

        public Product getNode() {
            return object("node", Product::new);
        }
    }

    public static class PageInfo extends Response<PageInfo> {
        public PageInfo() {
        }

        PageInfo(Map<String, Object> data) {
            super(data);
        }

        public Boolean getHasNextPage() {
            return bool("hasNextPage");
        }

        public String getEndCursor() {
            return str("endCursor");
        }
    }

    public static class Filter extends Response<Filter> {
        public Filter() {
        }

        Filter(Map<String, Object> data) {
            super(data);
        }

        public String getId() {
            return str("id");
        }

        public String getLabel() {
            return str("label");
        }

        public FilterType getType() {
            return enumValue("type", FilterType.class);
        }

        public List<FilterValue> getValues() {
            return objects("values", FilterValue::new);
        }
    }

    public static class FilterValue extends Response<FilterValue> {
        public FilterValue() {
        }

        FilterValue(Map<String, Object> data) {
            super(data);
        }

        public String getId() {
            return str("id");
        }

        public String getLabel() {
            return str("label");
        }

        public Integer getCount() {
            return integer("count");
        }

        public String getInput() {
            return str("input");
        }
    }

    public static class PredictiveSearchResult extends Response<PredictiveSearchResult> {
        public PredictiveSearchResult() {
        }

        PredictiveSearchResult(Map<String, Object> data) {
            super(data);
        }

        public List<SearchQuerySuggestion> getQueries() {
            return objects("queries", SearchQuerySuggestion::new);
        }

        public List<Product> getProducts() {
            return objects("products", Product::new);
        }

        public List<Collection> getCollections() {
            return objects("collections", Collection::new);
        }
    }

    public static class SearchQuerySuggestion extends Response<SearchQuerySuggestion> {
        public SearchQuerySuggestion() {
        }

        SearchQuerySuggestion(Map<String, Object> data) {
            super(data);
        }

        public String getText() {
            return str("text");
        }
    }

    public static class SearchResultItemConnection extends Response<SearchResultItemConnection> {
        public SearchResultItemConnection() {
        }

        SearchResultItemConnection(Map<String, Object> data) {
            super(data);
        }

        public List<SearchResultItemEdge> getEdges() {
            return objects("edges", SearchResultItemEdge::new);
        }

        public PageInfo getPageInfo() {
            return object("pageInfo", PageInfo::new);
        }

        public List<Filter> getProductFilters() {
            return objects("productFilters", Filter::new);
        }

        public Integer getTotalCount() {
            return integer("totalCount");
        }
    }

    public static class SearchResultItemEdge extends Response<SearchResultItemEdge> {
        public SearchResultItemEdge() {
        }

        SearchResultItemEdge(Map<String, Object> data) {
            super(data);
        }

        public String getCursor() {
            return str("cursor");
        }

        public SearchResultItem getNode() {
            return typed("node");
        }
    }

    public static class Shop extends Response<Shop> {
        public Shop() {
        }

        Shop(Map<String, Object> data) {
            super(data);
        }

        public String getName() {
            return str("name");
        }

        public Domain getPrimaryDomain() {
            return object("primaryDomain", Domain::new);
        }

        public PaymentSettings getPaymentSettings() {
            return object("paymentSettings", PaymentSettings::new);
        }

        public List<CountryCode> getShipsToCountries() {
            return list("shipsToCountries", raw -> enumOf(CountryCode.class, raw.toString()));
        }
    }

    public static class Domain extends Response<Domain> {
        public Domain() {
        }

        Domain(Map<String, Object> data) {
            super(data);
        }

        public String getHost() {
            return str("host");
        }

        public String getUrl() {
            return str("url");
        }
    }

    public static class PaymentSettings extends Response<PaymentSettings> {
        public PaymentSettings() {
        }

        PaymentSettings(Map<String, Object> data) {
            super(data);
        }

        public CountryCode getCountryCode() {
            return enumValue("countryCode", CountryCode.class);
        }

        public CurrencyCode getCurrencyCode() {
            return enumValue("currencyCode", CurrencyCode.class);
        }

        public List<CurrencyCode> getEnabledPresentmentCurrencies() {
            return list("enabledPresentmentCurrencies", raw -> enumOf(CurrencyCode.class, raw.toString()));
        }
    }

    public static class Localization extends Response<Localization> {
        public Localization() {
        }

        Localization(Map<String, Object> data) {
            super(data);
        }

        public List<Country> getAvailableCountries() {
            return objects("availableCountries", Country::new);
        }

        public Country getCountry() {
            return object("country", Country::new);
        }

        public Language getLanguage() {
            return object("language", Language::new);
        }
    }

    public static class Country extends Response<Country> {
        public Country() {
        }

        Country(Map<String, Object> data) {
            super(data);
        }

        public CountryCode getIsoCode() {
            return enumValue("isoCode", CountryCode.class);
        }

        public String getName() {
            return str("name");
        }

        public Currency getCurrency() {
            return object("currency", Currency::new);
        }

        public List<Language> getAvailableLanguages() {
            return objects("availableLanguages", Language::new);
        }
    }

    public static class Currency extends Response<Currency> {
        public Currency() {
        }

        Currency(Map<String, Object> data) {
            super(data);
        }

        public CurrencyCode getIsoCode() {
            return enumValue("isoCode", CurrencyCode.class);
        }

        public String getName() {
            return str("name");
        }

        public String getSymbol() {
            return str("symbol");
        }
    }

    public static class Language extends Response<Language> {
        public Language() {
        }

        Language(Map<String, Object> data) {
            super(data);
        }

        public LanguageCode getIsoCode() {
            return enumValue("isoCode", LanguageCode.class);
        }

        public String getName() {
            return str("name");
        }

        public String getEndonymName() {
            return str("endonymName");
        }
    }

    // Types of Shopify's former Checkout API that the app's mapping code still names. Shopify has retired that API
    // and the app's cart data source uses the Cart API, so no query here produces them: they only carry data given to
    // them.

    public static class CheckoutUserError extends Response<CheckoutUserError> {
        public CheckoutUserError() {
        }

        CheckoutUserError(Map<String, Object> data) {
            super(data);
        }

        public String getMessage() {
            return str("message");
        }
    }

    public static class CheckoutLineItem extends Response<CheckoutLineItem> implements Node {
        public CheckoutLineItem() {
        }

        CheckoutLineItem(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "CheckoutLineItem";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public ProductVariant getVariant() {
            return object("variant", ProductVariant::new);
        }

        public Integer getQuantity() {
            return integer("quantity");
        }

        public List<DiscountAllocation> getDiscountAllocations() {
            return objects("discountAllocations", DiscountAllocation::new);
        }

        public List<Attribute> getCustomAttributes() {
            return objects("customAttributes", Attribute::new);
        }
    }

    public static class DiscountAllocation extends Response<DiscountAllocation> {
        public DiscountAllocation() {
        }

        DiscountAllocation(Map<String, Object> data) {
            super(data);
        }

        public MoneyV2 getAllocatedAmount() {
            return object("allocatedAmount", MoneyV2::new);
        }

        public DiscountApplication getDiscountApplication() {
            return typed("discountApplication");
        }
    }

    public static class DiscountCodeApplication extends Response<DiscountCodeApplication> implements DiscountApplication {
        public DiscountCodeApplication() {
        }

        DiscountCodeApplication(Map<String, Object> data) {
            super(data);
        }

        public String getCode() {
            return str("code");
        }

        public Boolean getApplicable() {
            return bool("applicable");
        }
    }

    public static class ManualDiscountApplication extends Response<ManualDiscountApplication> implements DiscountApplication {
        public ManualDiscountApplication() {
        }

        ManualDiscountApplication(Map<String, Object> data) {
            super(data);
        }

        public String getTitle() {
            return str("title");
        }
    }

    public static class ScriptDiscountApplication extends Response<ScriptDiscountApplication> implements DiscountApplication {
        public ScriptDiscountApplication() {
        }

        ScriptDiscountApplication(Map<String, Object> data) {
            super(data);
        }

        public String getTitle() {
            return str("title");
        }
    }

    public static class AutomaticDiscountApplication extends Response<AutomaticDiscountApplication>
            implements DiscountApplication {
        public AutomaticDiscountApplication() {
        }

        AutomaticDiscountApplication(Map<String, Object> data) {
            super(data);
        }

        public String getTitle() {
            return str("title");
        }
    }

    public static class AppliedGiftCard extends Response<AppliedGiftCard> implements Node {
        public AppliedGiftCard() {
        }

        AppliedGiftCard(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "AppliedGiftCard";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public MoneyV2 getPresentmentAmountUsed() {
            return object("presentmentAmountUsed", MoneyV2::new);
        }

        public String getLastCharacters() {
            return str("lastCharacters");
        }
    }

    public static class ShippingRate extends Response<ShippingRate> {
        public ShippingRate() {
        }

        ShippingRate(Map<String, Object> data) {
            super(data);
        }

        public String getHandle() {
            return str("handle");
        }

        public MoneyV2 getPrice() {
            return object("price", MoneyV2::new);
        }

        public String getTitle() {
            return str("title");
        }
    }

    public static class Payment extends Response<Payment> implements Node {
        public Payment() {
        }

        Payment(Map<String, Object> data) {
            super(data);
        }

        @Override
        public String getGraphQlTypeName() {
            return "Payment";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public Boolean getReady() {
            return bool("ready");
        }

        public String getErrorMessage() {
            return str("errorMessage");
        }
    }

    // ------------------------------------------------------------------------------------------------------------
    // Enums
    // ------------------------------------------------------------------------------------------------------------

    public enum CartErrorCode {
        /**
         * This and the other enums here have no UNKNOWN_VALUE constant, unlike the SDK's generated
         * enums.
         */
        INVALID, LESS_THAN, INVALID_MERCHANDISE_LINE, MISSING_DISCOUNT_CODE, MISSING_NOTE, MERCHANDISE_NOT_ENOUGH_STOCK,
        MERCHANDISE_OUT_OF_STOCK
    }

    public enum CustomerErrorCode {
        BLANK, INVALID, TAKEN, TOO_LONG, TOO_SHORT, UNIDENTIFIED_CUSTOMER, CUSTOMER_DISABLED,
        CUSTOMER_NOT_FOUND, TOKEN_INVALID
    }

    public enum FilterType {
        LIST, PRICE_RANGE, BOOLEAN
    }

    public enum ProductCollectionSortKeys {
        TITLE, PRICE, BEST_SELLING, CREATED, ID, MANUAL, COLLECTION_DEFAULT, RELEVANCE
    }

    public enum ProductSortKeys {
        TITLE, PRODUCT_TYPE, VENDOR, UPDATED_AT, CREATED_AT, BEST_SELLING, PRICE, ID, RELEVANCE
    }

    public enum SearchSortKeys {
        PRICE, RELEVANCE
    }

    public enum SearchUnavailableProductsType {
        SHOW, HIDE, LAST
    }

    /** ISO 3166-1 alpha-2 codes, with Shopify's AC, TA, XK and ZZ (unknown). */
    public enum CountryCode {
        AC, AD, AE, AF, AG, AI, AL, AM, AO, AQ, AR, AS, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL,
        BM, BN, BO, BQ, BR, BS, BT, BV, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR, CU, CV, CW,
        CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG, EH, ER, ES, ET, FI, FJ, FK, FM, FO, FR, GA, GB, GD, GE, GF,
        GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GU, GW, GY, HK, HM, HN, HR, HT, HU, ID, IE, IL, IM, IN, IO, IQ,
        IR, IS, IT, JE, JM, JO, JP, KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR, LS, LT, LU,
        LV, LY, MA, MC, MD, ME, MF, MG, MH, MK, ML, MM, MN, MO, MP, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC,
        NE, NF, NG, NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL, PM, PN, PR, PS, PT, PW, PY, QA, RE,
        RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH, SI, SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY, SZ, TA, TC,
        TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW, TZ, UA, UG, UM, US, UY, UZ, VA, VC, VE, VG, VI, VN,
        VU, WF, WS, XK, YE, YT, ZA, ZM, ZW, ZZ
    }

    /** ISO 4217 codes. */
    public enum CurrencyCode {
        ADP, AED, AFA, AFN, ALL, AMD, ANG, AOA, ARS, ATS, AUD, AWG, AYM, AZM, AZN, BAM, BBD, BDT, BEF, BGL, BGN, BHD,
        BIF, BMD, BND, BOB, BOV, BRL, BSD, BTN, BWP, BYB, BYN, BYR, BZD, CAD, CDF, CHE, CHF, CHW, CLF, CLP, CNY, COP,
        COU, CRC, CSD, CUC, CUP, CVE, CYP, CZK, DEM, DJF, DKK, DOP, DZD, EEK, EGP, ERN, ESP, ETB, EUR, FIM, FJD, FKP,
        FRF, GBP, GEL, GHC, GHS, GIP, GMD, GNF, GRD, GTQ, GWP, GYD, HKD, HNL, HRK, HTG, HUF, IDR, IEP, ILS, INR, IQD,
        IRR, ISK, ITL, JMD, JOD, JPY, KES, KGS, KHR, KMF, KPW, KRW, KWD, KYD, KZT, LAK, LBP, LKR, LRD, LSL, LTL, LUF,
        LVL, LYD, MAD, MDL, MGA, MGF, MKD, MMK, MNT, MOP, MRO, MRU, MTL, MUR, MVR, MWK, MXN, MXV, MYR, MZM, MZN, NAD,
        NGN, NIO, NLG, NOK, NPR, NZD, OMR, PAB, PEN, PGK, PHP, PKR, PLN, PTE, PYG, QAR, ROL, RON, RSD, RUB, RUR, RWF,
        SAR, SBD, SCR, SDD, SDG, SEK, SGD, SHP, SIT, SKK, SLE, SLL, SOS, SRD, SRG, SSP, STD, STN, SVC, SYP, SZL, THB,
        TJS, TMM, TMT, TND, TOP, TPE, TRL, TRY, TTD, TWD, TZS, UAH, UGX, USD, USN, USS, UYI, UYU, UZS, VEB, VED, VEF,
        VES, VND, VUV, WST, XAD, XAF, XAG, XAU, XBA, XBB, XBC, XBD, XCD, XCG, XDR, XFO, XFU, XOF, XPD, XPF, XPT, XSU,
        XTS, XUA, XXX, YER, YUM, ZAR, ZMK, ZMW, ZWD, ZWG, ZWL, ZWN, ZWR
    }

    /** ISO 639-1 codes, with a few regional ones. */
    public enum LanguageCode {
        AA, AB, AE, AF, AK, AM, AN, AR, AS, AV, AY, AZ, BA, BE, BG, BH, BI, BM, BN, BO, BR, BS, CA, CE, CH, CO, CR,
        CS, CU, CV, CY, DA, DE, DV, DZ, EE, EL, EN, EO, ES, ET, EU, FA, FF, FI, FJ, FO, FR, FY, GA, GD, GL, GN, GU,
        GV, HA, HE, HI, HO, HR, HT, HU, HY, HZ, IA, ID, IE, IG, II, IK, IN, IO, IS, IT, IU, IW, JA, JI, JV, KA, KG,
        KI, KJ, KK, KL, KM, KN, KO, KR, KS, KU, KV, KW, KY, LA, LB, LG, LI, LN, LO, LT, LU, LV, MG, MH, MI, MK, ML,
        MN, MO, MR, MS, MT, MY, NA, NB, ND, NE, NG, NL, NN, NO, NR, NV, NY, OC, OJ, OM, OR, OS, PA, PI, PL, PS, PT,
        PT_BR, PT_PT, QU, RM, RN, RO, RU, RW, SA, SC, SD, SE, SG, SI, SK, SL, SM, SN, SO, SQ, SR, SS, ST, SU, SV, SW,
        TA, TE, TG, TH, TI, TK, TL, TN, TO, TR, TS, TT, TW, TY, UG, UK, UR, UZ, VE, VI, VO, WA, WO, XH, YI, YO, ZA,
        ZH, ZH_CN, ZH_TW, ZU
    }

    // ------------------------------------------------------------------------------------------------------------
    // Checkout of a cart: delivery options, payment and completion
    // ------------------------------------------------------------------------------------------------------------

    public static final class CartDeliveryGroupQuery extends SelectionBuilder<CartDeliveryGroupQuery> {
        CartDeliveryGroupQuery(Selection selection) {
            super(selection);
            scalar("id");
        }

        public CartDeliveryGroupQuery deliveryOptions(Definition<CartDeliveryOptionQuery> definition) {
            return object("deliveryOptions", null, CartDeliveryOptionQuery::new, definition);
        }

        public CartDeliveryGroupQuery selectedDeliveryOption(Definition<CartDeliveryOptionQuery> definition) {
            return object("selectedDeliveryOption", null, CartDeliveryOptionQuery::new, definition);
        }
    }

    public static final class CartDeliveryOptionQuery extends SelectionBuilder<CartDeliveryOptionQuery> {
        CartDeliveryOptionQuery(Selection selection) {
            super(selection);
        }

        public CartDeliveryOptionQuery handle() {
            return scalar("handle");
        }

        public CartDeliveryOptionQuery title() {
            return scalar("title");
        }

        public CartDeliveryOptionQuery description() {
            return scalar("description");
        }

        public CartDeliveryOptionQuery estimatedCost(Definition<MoneyV2Query> definition) {
            return object("estimatedCost", null, MoneyV2Query::new, definition);
        }
    }

    public static final class CartSelectedDeliveryOptionsUpdatePayloadQuery
            extends CartPayloadQuery<CartSelectedDeliveryOptionsUpdatePayloadQuery> {
        CartSelectedDeliveryOptionsUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartPaymentUpdatePayloadQuery extends CartPayloadQuery<CartPaymentUpdatePayloadQuery> {
        CartPaymentUpdatePayloadQuery(Selection selection) {
            super(selection);
        }
    }

    public static final class CartSubmitForCompletionPayloadQuery extends SelectionBuilder<CartSubmitForCompletionPayloadQuery> {
        CartSubmitForCompletionPayloadQuery(Selection selection) {
            super(selection);
        }

        public CartSubmitForCompletionPayloadQuery result(Definition<CartSubmitForCompletionResultQuery> definition) {
            return object("result", null, CartSubmitForCompletionResultQuery::new, definition);
        }

        public CartSubmitForCompletionPayloadQuery userErrors(Definition<CartUserErrorQuery> definition) {
            return object("userErrors", null, CartUserErrorQuery::new, definition);
        }
    }

    public static final class CartSubmitForCompletionResultQuery extends SelectionBuilder<CartSubmitForCompletionResultQuery> {
        CartSubmitForCompletionResultQuery(Selection selection) {
            super(selection);
        }

        public CartSubmitForCompletionResultQuery onSubmitSuccess(Definition<CompletionResultQuery> definition) {
            return on("SubmitSuccess", CompletionResultQuery::new, definition);
        }

        public CartSubmitForCompletionResultQuery onSubmitFailed(Definition<CompletionResultQuery> definition) {
            return on("SubmitFailed", CompletionResultQuery::new, definition);
        }
    }

    public static final class CartCompletionAttemptResultQuery extends SelectionBuilder<CartCompletionAttemptResultQuery> {
        CartCompletionAttemptResultQuery(Selection selection) {
            super(selection);
        }

        public CartCompletionAttemptResultQuery onCartCompletionSuccess(Definition<CompletionResultQuery> definition) {
            return on("CartCompletionSuccess", CompletionResultQuery::new, definition);
        }

        public CartCompletionAttemptResultQuery onCartCompletionActionRequired(Definition<CompletionResultQuery> definition) {
            return on("CartCompletionActionRequired", CompletionResultQuery::new, definition);
        }

        public CartCompletionAttemptResultQuery onCartCompletionFailed(Definition<CompletionResultQuery> definition) {
            return on("CartCompletionFailed", CompletionResultQuery::new, definition);
        }
    }

    /** The fields of the submission and completion results: attempt, order, the URL to open, and errors. */
    public static final class CompletionResultQuery extends SelectionBuilder<CompletionResultQuery> {
        CompletionResultQuery(Selection selection) {
            super(selection);
        }

        public CompletionResultQuery attemptId() {
            return scalar("attemptId");
        }

        public CompletionResultQuery orderId() {
            return scalar("orderId");
        }

        public CompletionResultQuery redirectUrl() {
            return scalar("redirectUrl");
        }

        public CompletionResultQuery errors(Definition<CartUserErrorQuery> definition) {
            return object("errors", null, CartUserErrorQuery::new, definition);
        }
    }

    public static class CartSelectedDeliveryOptionInput implements InputObject, java.io.Serializable {
        private final ID deliveryGroupId;
        private final String deliveryOptionHandle;

        public CartSelectedDeliveryOptionInput(ID deliveryGroupId, String deliveryOptionHandle) {
            this.deliveryGroupId = deliveryGroupId;
            this.deliveryOptionHandle = deliveryOptionHandle;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("deliveryGroupId", deliveryGroupId, "deliveryOptionHandle", deliveryOptionHandle);
        }
    }

    /** A payment for the cart: the amount, and the card's vault session, or free when nothing is due. */
    public static class CartPaymentInput implements InputObject, java.io.Serializable {
        private final String amount;
        private final String currencyCode;
        private String sessionId;
        private Boolean freePayment;

        public CartPaymentInput(String amount, String currencyCode) {
            this.amount = amount;
            this.currencyCode = currencyCode;
        }

        public CartPaymentInput setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public CartPaymentInput setFreePayment(Boolean freePayment) {
            this.freePayment = freePayment;
            return this;
        }

        @Override
        public Map<String, Object> inputFields() {
            return args("amount", amount, "currencyCode", currencyCode, "sessionId", sessionId, "freePayment", freePayment);
        }
    }

    public static class CartDeliveryGroup extends Response<CartDeliveryGroup> {
        CartDeliveryGroup(Map<String, Object> data) {
            super(data);
        }

        public ID getId() {
            return id("id");
        }

        public List<CartDeliveryOption> getDeliveryOptions() {
            return objects("deliveryOptions", CartDeliveryOption::new);
        }

        public CartDeliveryOption getSelectedDeliveryOption() {
            return object("selectedDeliveryOption", CartDeliveryOption::new);
        }
    }

    public static class CartDeliveryOption extends Response<CartDeliveryOption> {
        CartDeliveryOption(Map<String, Object> data) {
            super(data);
        }

        public String getHandle() {
            return str("handle");
        }

        public String getTitle() {
            return str("title");
        }

        public String getDescription() {
            return str("description");
        }

        public MoneyV2 getEstimatedCost() {
            return object("estimatedCost", MoneyV2::new);
        }
    }

    public static class CartSelectedDeliveryOptionsUpdatePayload extends CartPayload<CartSelectedDeliveryOptionsUpdatePayload> {
        CartSelectedDeliveryOptionsUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartPaymentUpdatePayload extends CartPayload<CartPaymentUpdatePayload> {
        CartPaymentUpdatePayload(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartSubmitForCompletionPayload extends Response<CartSubmitForCompletionPayload> {
        CartSubmitForCompletionPayload(Map<String, Object> data) {
            super(data);
        }

        public CartSubmitForCompletionResult getResult() {
            return typed("result");
        }

        public List<CartUserError> getUserErrors() {
            return objects("userErrors", CartUserError::new);
        }
    }

    public interface CartSubmitForCompletionResult {
    }

    public interface CartCompletionAttemptResult {
    }

    /** Base of the completion results: each reads the fields its type has. */
    public abstract static class CompletionResult<T extends CompletionResult<T>> extends Response<T> {
        CompletionResult(Map<String, Object> data) {
            super(data);
        }

        public String getAttemptId() {
            return str("attemptId");
        }

        public String getOrderId() {
            return str("orderId");
        }

        public String getRedirectUrl() {
            return str("redirectUrl");
        }

        public List<CartUserError> getErrors() {
            return objects("errors", CartUserError::new);
        }
    }

    public static class SubmitSuccess extends CompletionResult<SubmitSuccess> implements CartSubmitForCompletionResult {
        SubmitSuccess(Map<String, Object> data) {
            super(data);
        }
    }

    public static class SubmitFailed extends CompletionResult<SubmitFailed> implements CartSubmitForCompletionResult {
        SubmitFailed(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartCompletionSuccess extends CompletionResult<CartCompletionSuccess> implements CartCompletionAttemptResult {
        CartCompletionSuccess(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartCompletionActionRequired extends CompletionResult<CartCompletionActionRequired>
            implements CartCompletionAttemptResult {
        CartCompletionActionRequired(Map<String, Object> data) {
            super(data);
        }
    }

    public static class CartCompletionFailed extends CompletionResult<CartCompletionFailed> implements CartCompletionAttemptResult {
        CartCompletionFailed(Map<String, Object> data) {
            super(data);
        }
    }
}
