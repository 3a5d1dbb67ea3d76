/*
 * Builds the listener through its factory with fakes for the customer repository, the navigator
 * and both cart use cases, then checks that each default callback reaches the matching fake. Every
 * fake records what it receives in a list, so the assertions compare exactly what was passed
 * through. The identity comes from whichever customer the user field holds when it is asked.
 */
package co.belvirex.commondomain.customblock

import android.content.Context
import co.belvirex.commondomain.commerce.BelvirexCustomer
import co.belvirex.commondomain.interfaces.GenericNavigatorInterface
import co.belvirex.commondomain.interfaces.UpdateCartAttributesUseCaseInterface
import co.belvirex.commondomain.interfaces.UpdateCartNoteUseCaseInterface
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import co.belvirex.commondomain.pokos.customblock.CustomBlockCustomerIdentity
import co.belvirex.commondomain.usecases.GetCustomerIdentityUseCase
import co.belvirex.multiplatform.models.appconfig.Destination
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Robolectric runner supplies the application context passed to onOpenScreen.
 */
@RunWith(RobolectricTestRunner::class)
class CustomBlockActionListenerImplTest {

    /**
     * Read by the fake repository on every call, so a test sets it before asking for the identity.
     */
    private var user: BelvirexCustomer? = null
    private val opened = mutableListOf<Destination>()
    private val notes = mutableListOf<String?>()
    private val attributes = mutableListOf<List<Pair<String, String>>?>()

    /**
     * Each provider returns a new fake; the repository members not overridden here delegate to
     * UserRepository.
     */
    private val listener = CustomBlockActionListenerImpl_Factory.create(
        { GetCustomerIdentityUseCase(object : UserRepositoryInterface by co.belvirex.app.utils.repositories.user.UserRepository {
            override suspend fun getUser() = user
            override fun isUserLoggedIn() = user != null
        }) },
        { object : GenericNavigatorInterface {
            override fun navigateToDestination(context: Context, destination: Destination) {
                opened += destination
            }
        } },
        { object : UpdateCartNoteUseCaseInterface {
            override suspend fun invoke(note: String?) {
                notes += note
            }
        } },
        { object : UpdateCartAttributesUseCaseInterface {
            override suspend fun invoke(attributes: List<Pair<String, String>>?) {
                // The qualified this is needed because the parameter shadows the list field of the
                // same name.
                this@CustomBlockActionListenerImplTest.attributes += attributes
            }
        } }
    ).get()

    @Test
    fun defaultActionsReachIdentityNavigatorAndCartUseCases() = runBlocking {
        user = BelvirexCustomer("gid://shopify/Customer/7", "ana@example.com", "Ana", "Lee", null)
        // The expected identity takes the email, first name and id from the customer, in that
        // order; the last name is not used.
        assertEquals(
            CustomBlockCustomerIdentity("ana@example.com", "Ana", "gid://shopify/Customer/7"),
            listener.onCustomerIdentity()
        )

        val destination = Destination(Destination.Type.INTERNAL, "orders")
        listener.onOpenScreen(RuntimeEnvironment.getApplication(), destination)
        // The first argument is not forwarded: the fake use cases receive only the note and the
        // attribute pairs.
        listener.onUpdateCartNote("block", "gift wrap")
        listener.onUpdateCartAttributes("block", listOf("engraving" to "A.L."))

        assertEquals(listOf(destination), opened)
        assertEquals(listOf<String?>("gift wrap"), notes)
        assertEquals(listOf(listOf("engraving" to "A.L.")), attributes)
    }

    @Test
    fun signedOutCustomerHasNoIdentity() = runBlocking {
        user = null
        // With no user, the repository reports signed out and the listener is expected to return
        // null.
        assertNull(listener.onCustomerIdentity())
    }
}
