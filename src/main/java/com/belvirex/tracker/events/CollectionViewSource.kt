/*
 * Entry points that can open a collection: search, dashboard and custom blocks, collection lists,
 * hybrid pages and push notifications.
 */
package com.belvirex.tracker.events

enum class CollectionViewSource {
    advanced_search,
    blocks_page,
    cart_custom_block,
    collections_list,
    dashboard_collections_carousel,
    dashboard_custom_block,
    dashboard_image_banner,
    dashboard_single_collection_carousel,
    dashboard_video_block,
    hybrid_page,
    pdp_custom_block,
    plp_subcollection_header,
    push_notification_direct,
    subcollections_list
}
