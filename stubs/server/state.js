// In-memory state of the stand-in backend, loaded from seed.json, and the reply shapes built from it
// (field names as the app's Gson models read them).
const fs = require('fs'), path = require('path');

const S = { db: null };
const LISTS = ['users', 'places', 'stores', 'orders', 'offers', 'conversations', 'messages', 'reasons',
  'notifications', 'comments', 'addresses', 'complaints'];

S.reset = () => {
  const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
  db.next = {};
  for (const k of LISTS) db.next[k] = db[k].reduce((m, x) => Math.max(m, x.id), 0) + 1;
  S.db = db;
};
S.now = () => new Date().toISOString().replace('T', ' ').slice(0, 16);
S.add = (list, obj) => { obj.id = S.db.next[list]++; obj.created_at = obj.created_at || S.now(); S.db[list].push(obj); return obj; };
S.find = (list, id) => S.db[list].find(x => x.id === +id);
S.drop = (list, pred) => { S.db[list] = S.db[list].filter(x => !pred(x)); };
S.byToken = header => {
  const t = String(header || '').trim().split(/\s+/).pop();
  return t ? S.db.users.find(u => u.token === t) : undefined;
};

// Great-circle distance in km; missing coordinates give null.
S.km = (a, b, c, d) => {
  if ([a, b, c, d].some(v => v === null || v === undefined || v === '' || isNaN(+v))) return null;
  const r = x => x * Math.PI / 180, h = Math.sin(r(c - a) / 2) ** 2 + Math.cos(r(a)) * Math.cos(r(c)) * Math.sin(r(d - b) / 2) ** 2;
  return 12742 * Math.asin(Math.sqrt(h));
};
const fmt = k => (k === null ? '' : k.toFixed(1));
S.dist = (a, b, c, d) => fmt(S.km(a, b, c, d));
const avg = xs => (xs.length ? Math.round(xs.reduce((s, x) => s + +x.rate, 0) / xs.length * 10) / 10 : null);

const userComments = u => S.db.comments.filter(c => c.to_user === u.id);
S.rating = u => avg(userComments(u)) ?? u.rating;
S.user = u => {
  const mine = S.db.orders.filter(o => o.user_id === u.id || o.delegate_id === u.id), done = mine.filter(o => o.status === 'finished');
  const sum = f => String(done.reduce((s, o) => s + f(o), 0));
  return { id: u.id, name: u.name, phone: u.phone, avatar: u.avatar, token: u.token, delegate: u.delegate, rating: S.rating(u),
    balance: u.balance, total_bills: sum(o => +o.price + +o.cost), total_delivery_fees: sum(o => +o.price),
    num_orders: mine.length, num_comments: userComments(u).length };
};
S.comment = c => {
  const a = S.find('users', c.user_id) || {};
  return { id: c.id, name: a.name, avatar: a.avatar, comment: c.comment, rate: c.rate, created_at: c.created_at };
};
S.place = (p, lat, lng) => ({ id: p.store_id || 0, place_id: p.place_id, place_ref: p.place_ref, name: p.name,
  icon: p.store_id ? S.find('stores', p.store_id).icon : '@/img/' + p.type + '.png', address: p.address,
  lat: p.lat, lng: p.lng, distance: fmt(S.km(lat, lng, p.lat, p.lng)), rate: p.rate });
S.store = (s, lat, lng) => {
  const cs = S.db.comments.filter(c => c.store_id === s.id), p = S.db.places.find(x => x.place_id === s.place_id) || {};
  return { id: s.id, parent_id: 0, name: s.name, icon: s.icon, cover: s.cover, address: s.address, lat: s.lat, lng: s.lng,
    distance: fmt(S.km(lat, lng, s.lat, s.lng)), email: s.email, phone: s.phone, website: s.website, place_website: s.website,
    details: s.details, menus: s.menus, images: s.menus, opening_hours: s.opening_hours, num_comments: cs.length,
    num_rating: cs.length, rate: avg(cs) ?? p.rate ?? 0, place_id: s.place_id, place_ref: p.place_ref || '',
    offer: s.offer, offer_amount: s.offer_amount, offer_max: s.offer_max };
};
// An order as listed (NearOrderModel, WaitingOrderModel) and in full (OrderDetailsModel).
const storeOf = o => (o.store_id ? S.find('stores', o.store_id) : null);
S.orderRow = (o, lat, lng) => {
  const c = S.find('users', o.user_id), st = storeOf(o);
  return { id: o.id, store_name: st ? st.name : o.place_name, store_icon: st ? st.icon : o.place_icon, user_name: c.name,
    avatar: c.avatar, details: o.details, receive_address: o.receive_address, deliver_address: o.deliver_address,
    distance_to_store: fmt(S.km(lat, lng, o.receive_lat, o.receive_long)),
    distance_to_client: fmt(S.km(o.receive_lat, o.receive_long, o.deliver_lat, o.deliver_long)), created_at: o.created_at };
};
S.orderDetails = (o, lat, lng) => Object.assign(S.orderRow(o, lat, lng), {
  rate: S.rating(S.find('users', o.user_id)), images: o.images, deliver_time: o.deliver_time, discount: S.db.settings.discount,
  expected_price_msg: `Expected delivery price ${o.min_price} - ${o.max_price} SAR`,
  receive_lat: o.receive_lat, receive_long: o.receive_long, deliver_lat: o.deliver_lat, deliver_long: o.deliver_long });
S.convOf = o => S.db.conversations.find(c => c.order_id === o.id && !c.closed);
S.offer = f => {
  const d = S.find('users', f.delegate_id), o = S.find('orders', f.order_id), c = f.status === 'agree' && o && S.convOf(o);
  return { id: f.id, order_id: f.order_id, price: f.price, delegate_name: d.name, delegate_avatar: d.avatar,
    delegate_rate: S.rating(d), conversation_id: c ? c.id : 0, status: f.status, created_at: f.created_at };
};
const TITLES = { applyBid: 'New offer on your order', agreeBid: 'Your offer was accepted', newOrder: 'New order near you',
  newStoreOrder: 'New order at a store', createInvoice: 'The bill is ready', cancelOrder: 'The order was cancelled',
  withdrawOrder: 'The delegate withdrew', finishOrder: 'The order was delivered', new_message: 'New message',
  storeAcceptOrder: 'The store accepted your order', orderFromAdmin: 'An order from the admin' };
S.notify = (user_id, key, o, data) => S.add('notifications', { user_id, key, order_id: o.id, data });
S.notification = n => {
  const o = S.find('orders', n.order_id), c = o && S.convOf(o);
  return { id: n.id, key: n.key, title: TITLES[n.key] || n.key, body: `Order #${n.order_id}`, order_id: n.order_id,
    order_status: o ? o.status : null, conversation_id: c ? c.id : 0, created_at: n.created_at, data: n.data || {} };
};
// The conversation as the requesting user sees it.
S.conversation = (c, me) => {
  const o = S.find('orders', c.order_id), prov = me.id === c.delegate_id, st = storeOf(o);
  const side = (u, p) => ({ id: u.id, name: u.name, avatar: u.avatar, phone: u.phone, rate: S.rating(u), lat: u.lat, lng: u.lng, is_provider: p });
  const other = S.find('users', prov ? c.client_id : c.delegate_id);
  return {
    id: c.id,
    order: { id: o.id, price: o.price, cost: o.cost, have_invoice: o.have_invoice, payment_status: o.payment_status,
      store_name: st ? st.name : o.place_name, store_icon: st ? st.icon : o.place_icon,
      receive_address: o.receive_address, deliver_address: o.deliver_address, receive_lat: o.receive_lat,
      receive_long: o.receive_long, deliver_lat: o.deliver_lat, deliver_long: o.deliver_long },
    yourinfo: side(me, prov), seconduser: side(other, !prov),
    messages: S.db.messages.filter(m => m.conversation_id === c.id).map(m => Object.assign({}, m,
      { sender: m.sender_id === me.id ? 'you' : 'socend', avatar: S.find('users', m.sender_id).avatar })),
    reasons: S.db.reasons
  };
};

S.reset();
module.exports = S;
