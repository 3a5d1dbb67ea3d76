/*
 * Loads the user's orders from the repository in viewModelScope and exposes them, with a loading
 * flag, as LiveData. Progress is posted true before the launch and false after the orders. A null
 * result becomes an empty list.
 */
package co.belvirex.app.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.commondomain.commerce.BelvirexOrder
import co.belvirex.commondomain.interfaces.UserRepositoryInterface
import kotlinx.coroutines.launch

class MyOrdersViewModel(
    private val userRepository: UserRepositoryInterface = UserRepository,
) : ViewModel() {

    var ordersLiveData = MutableLiveData<List<BelvirexOrder>>()
    var progressLiveData = MutableLiveData<Boolean>()

    fun fetchOrders() {
        progressLiveData.postValue(true)
        viewModelScope.launch {
            ordersLiveData.postValue(userRepository.getUserOrders().orEmpty())
            progressLiveData.postValue(false)
        }
    }
}
