/*
 * Builds Shopify Storefront GraphQL queries and mutations for the whole cart lifecycle: creating a
 * cart, editing its lines, attributes, note, buyer identity and discount codes, then choosing
 * delivery, setting payment, submitting and checking the completion attempt. Every builder wraps
 * its selection in one of ShopifyHelper's country-context helpers. Every builder that selects a
 * cart does so through fragmentForCart, so callers get the same cart shape whatever operation ran.
 * User errors are read through fragmentForError as field, message and code. The checkout steps run
 * in order: submitForCompletionQuery selects an attemptId, which completionAttemptQuery then takes
 * as its argument.
 */
package co.belvirex.app.utils.dataSources.shopify.cart

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.subscription.ShopifySubscriptionProductsDataSource
import co.belvirex.app.utils.extensions.shopify.fragmentForAddress
import co.belvirex.app.utils.extensions.shopify.fragmentForMoney
import co.belvirex.app.utils.extensions.shopify.fragmentForProductVariant

import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Holds no state; each function builds and returns a new query object, so calls can be made in any
 * order and repeated.
 */
object CartQueries {

    /// Cart Queries
    fun createCartQuery(input: Storefront.CartInput): Storefront.MutationQuery {
        // userErrors are selected next to the cart so that a rejected input still returns the
        // reasons alongside whatever cart data comes back.
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartCreate(
                { arguments -> arguments?.input(input)},
                { queryCart ->
                    queryCart.cart { fragmentForCart(it)}
                    queryCart.userErrors { fragmentForError(it) }
                }
            )
        }
    }

    fun updateCartAttributesQuery(
        cartGlobalId: ID,
        attributes: List<Storefront.AttributeInput>
    ): Storefront.MutationQuery {
        // Only the cart is selected in this payload; no userErrors selection is made here.
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartAttributesUpdate(attributes, cartGlobalId, {
                it.cart { cartQuery ->
                    fragmentForCart(cartQuery)
                }
            })
        }
    }

    fun updateCartNoteQuery(
        cartGlobalId: ID,
        note: String?
    ): Storefront.MutationQuery {
        // The note is nullable and is set through the optional-arguments block rather than as a
        // positional argument.
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartNoteUpdate(
                cartGlobalId,
                { arguments ->
                    arguments.note(note)
                },
                { payload ->
                    payload.cart { fragmentForCart(it)
                    }
                }
            )
        }
    }

    fun updateBuyerIdentityQuery(
        cartGlobalId: ID,
        buyerIdentityInput: Storefront.CartBuyerIdentityInput
    ): Storefront.MutationQuery {
        // The buyer identity input goes in as a required positional argument, and both the updated
        // cart and userErrors are selected.
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartBuyerIdentityUpdate(
                cartGlobalId,
                buyerIdentityInput,
                {
                    it.cart { cartQuery ->
                        fragmentForCart(cartQuery)
                    }
                    it.userErrors { error ->
                        fragmentForError(error)
                    }
                }
            )
        }
    }


    /**
     * Unlike the mutation builders, this one takes the cart id as a String and wraps it in ID
     * itself; applyDiscountCodesQuery does the same.
     */
    fun fetchCartQuery(cartGlobalId: String): Storefront.QueryRootQuery {
        return ShopifyHelper.performQueryWithCountryContext { queryRoot ->
            queryRoot.cart(ID(cartGlobalId), { cartQuery ->
                fragmentForCart(cartQuery)
            })
        }
    }

    fun addCartLines(
        cartGlobalId: ID,
        cartLineInputs: List<Storefront.CartLineInput>
    ): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartLinesAdd(
                cartLineInputs,
                cartGlobalId,
                {
                    // userErrors returns the same payload query, so the chained cart call adds to
                    // the same selection; the order of the two selections makes no difference to
                    // the response.
                    it.userErrors { errorQuery -> fragmentForError(errorQuery) }.cart {
                        fragmentForCart(it)
                    }
                })
        }
    }

    fun removeCartLines(
        cartGlobalId: ID,
        lineItemsId: List<ID>
    ): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartLinesRemove(cartGlobalId, lineItemsId, {
                it.userErrors { errorQuery -> fragmentForError(errorQuery) }.cart { cartQuery ->
                    fragmentForCart(cartQuery)
                }
            })
        }
    }

    fun updateCartLines(
        cartGlobalId: ID,
        cartLineInputs: List<Storefront.CartLineUpdateInput>
    ): Storefront.MutationQuery {
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartLinesUpdate(cartGlobalId, cartLineInputs, {
                it.userErrors { errorQuery -> fragmentForError(errorQuery) }.cart { cartQuery ->
                    fragmentForCart(cartQuery)
                }
            })
        }
    }

    fun applyDiscountCodesQuery(
        cartGlobalId: String,
        discountCodes: List<String>
    ): Storefront.MutationQuery {
        // The whole list of codes is sent in one argument, as the set of codes to apply to the
        // cart.
        return ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartDiscountCodesUpdate(
                ID(cartGlobalId),
                { arguments ->
                    arguments.discountCodes(discountCodes)
                },
                {
                    it.cart { cartQueryConvert ->
                        fragmentForCart(cartQueryConvert)
                    }
                    it.userErrors { errorQuery -> fragmentForError(errorQuery) }
                }
            )
        }
    }

    /**
     * Fills in and returns the same CartQuery builder it was given. Only the first page of lines
     * is read, with first(250), so a cart with 251 lines comes back with 250 of them and no paging
     * is done here.
     */
    private fun fragmentForCart(cartQuery: Storefront.CartQuery): Storefront.CartQuery {
        return cartQuery.cost {
            it.subtotalAmount { priceQuery ->
                priceQuery.fragmentForMoney()
            }
            it.checkoutChargeAmount { priceQuery ->
                priceQuery.fragmentForMoney()
            }
            it.totalAmount { priceQuery ->
                priceQuery.fragmentForMoney()
            }
            it.totalTaxAmount { priceQuery ->
                priceQuery.fragmentForMoney()
            }
            it.totalDutyAmount { priceQuery ->
                priceQuery.fragmentForMoney()
            }
        }
            .lines(
                { arguments ->
                    arguments.first(250)
                },
                { connection ->
                    connection.edges { edge ->
                        edge.node { cartLine ->
                            cartLine.merchandise { merchandiseQuery ->
                                merchandiseQuery.onProductVariant { variantQuery ->
                                    variantQuery.fragmentForProductVariant()
                                    variantQuery.product {
                                    }
                                }
                            }
                            // The line id selected here is the ID that removeCartLines takes
                            // directly and that updateCartLines takes inside each
                            // CartLineUpdateInput.
                            cartLine.quantity()
                            cartLine.id()
                            cartLine.discountAllocations { dAQuery ->
                                dAQuery.fragmentForCartDiscounts()
                            }
                            cartLine.attributes {
                                it.key()
                                it.value()
                            }
                            // Selling plan data is only requested when subscriptions are enabled
                            if(ShopifySubscriptionProductsDataSource.isEnabled()) {
                                // The flag is read when the query is built, not when the response
                                // arrives, so a query built while subscriptions were disabled
                                // never requests selling plan data.
                                cartLine.sellingPlanAllocation { sellingPlanAllocationQuery ->
                                    sellingPlanAllocationQuery.fragmentForSellingPlanId()
                                    sellingPlanAllocationQuery.priceAdjustments { priceAdjustment ->
                                        priceAdjustment.price { price ->
                                            price.fragmentForMoney()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            )
            .discountAllocations {
                // Cart-level discounts use the same fragment as line-level ones, so both parse
                // into the same amount and label shape.
                it.fragmentForCartDiscounts()
            }
            .discountCodes {
                it.code()
                // applicable lets a caller tell which of the entered codes actually took effect.
                it.applicable()
            }
            .buyerIdentity {
                it.email()
                it.phone()
                it.countryCode()
                // Only the MailingAddress variant of the address preference union is selected;
                // other variants bring back no address fields.
                it.deliveryAddressPreferences {
                    it.onMailingAddress { addressQuery ->
                        addressQuery.fragmentForAddress()
                    }
                }
                it.customer {
                    // Just the customer id is requested, which is enough to tell whether the cart
                    // is tied to a customer.
                    it.id()
                }
            }
            .note()
            .attributes { attribute ->
                attribute.key()
                attribute.value()
            }
            .checkoutUrl()
            .deliveryGroups { group ->
                group.deliveryOptions { it.fragmentForDeliveryOption() }
                // The available options and the selected option use one fragment, so a caller can
                // match the selected option against the list by handle.
                group.selectedDeliveryOption { it.fragmentForDeliveryOption() }
            }
    }

    /**
     * The handle selected here is the string that selectDeliveryOptionQuery sends back to choose
     * an option.
     */
    private fun Storefront.CartDeliveryOptionQuery.fragmentForDeliveryOption() =
        handle().title().description().estimatedCost { it.fragmentForMoney() }

    /// Checkout of the cart
    fun selectDeliveryOptionQuery(cartGlobalId: ID, deliveryGroupId: ID, handle: String): Storefront.MutationQuery =
        ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartSelectedDeliveryOptionsUpdate(
                cartGlobalId, listOf(Storefront.CartSelectedDeliveryOptionInput(deliveryGroupId, handle))
            ) {
                // Each call wraps a single delivery group and handle in a one-element list, so it
                // changes the choice for one group at a time.
                it.cart { cartQuery -> fragmentForCart(cartQuery) }
                it.userErrors { error -> fragmentForError(error) }
            }
        }

    fun updatePaymentQuery(cartGlobalId: ID, payment: Storefront.CartPaymentInput): Storefront.MutationQuery =
        ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartPaymentUpdate(cartGlobalId, payment) {
                // The updated cart is selected again, so totals that depend on payment come back
                // in the same response.
                it.cart { cartQuery -> fragmentForCart(cartQuery) }
                it.userErrors { error -> fragmentForError(error) }
            }
        }

    /**
     * The attempt token is sent along with the cart id; a success result gives the attemptId and
     * redirectUrl, and a failure result gives its errors.
     */
    fun submitForCompletionQuery(cartGlobalId: ID, attemptToken: String): Storefront.MutationQuery =
        ShopifyHelper.performMutationWithCountryContext { query ->
            query.cartSubmitForCompletion(cartGlobalId, attemptToken) { payload ->
                payload.result { result ->
                    result.onSubmitSuccess { it.attemptId().redirectUrl() }
                    result.onSubmitFailed { it.errors { error -> fragmentForError(error) } }
                }
                // Errors can arrive in two places, inside a failed result and in the payload's
                // userErrors, so a caller has to check both.
                payload.userErrors { error -> fragmentForError(error) }
            }
        }

    /**
     * Three outcomes are selected: an orderId on success, a redirectUrl when further action is
     * needed, and errors on failure. Any other result type gets no fields.
     */
    fun completionAttemptQuery(attemptId: String): Storefront.QueryRootQuery =
        ShopifyHelper.performQueryWithCountryContext { queryRoot ->
            queryRoot.cartCompletionAttempt(attemptId) { result ->
                result.onCartCompletionSuccess { it.orderId() }
                result.onCartCompletionActionRequired { it.redirectUrl() }
                result.onCartCompletionFailed { it.errors { error -> fragmentForError(error) } }
            }
        }

    private fun fragmentForError(cartUserErrorQuery: Storefront.CartUserErrorQuery): Storefront.CartUserErrorQuery {
        // field points at the input path that caused the error, and code gives a machine-readable
        // reason next to the message.
        return cartUserErrorQuery.field().message().code()
    }

    /**
     * Every allocation carries its discounted amount. The label depends on the concrete type: a
     * code discount reports its code, while automatic and custom discounts report a title.
     */
    private fun Storefront.CartDiscountAllocationQuery.fragmentForCartDiscounts():
            Storefront.CartDiscountAllocationQuery =
        this.discountedAmount {
            it.fragmentForMoney()
        }.onCartCodeDiscountAllocation {
            it.code()
        }.onCartAutomaticDiscountAllocation {
            it.title()
        }.onCartCustomDiscountAllocation {
            it.title()
        }

    private fun Storefront.SellingPlanAllocationQuery.fragmentForSellingPlanId():
            Storefront.SellingPlanAllocationQuery =
        this.sellingPlan {
            // Only the selling plan id is requested; other plan details are not part of this
            // selection.
            it.id()
        }

}
